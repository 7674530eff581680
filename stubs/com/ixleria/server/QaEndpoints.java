/*
 * Serves the Q&A, season-hub and attachment routes by reading and changing rows of the shared
 * store in place, so one request's change is seen by the next. The handlers take the user from the
 * "sid" field; those that act on one question go through question(), so an unknown sid or another
 * user's question both give 60002. A question is saved with isRead 1 and an empty asks list. The
 * teacher route fills the question's answer, or else its first unanswered follow-up, and sets
 * isRead to 0; the read route sets it back to 1, and the unread count tallies the 0s for each
 * listed product id. canAsk allows a follow-up only once every answer is in, and deleting is
 * refused once the question is answered. Uploaded pictures are appended to "dayiImages" and
 * addressed by their list index through the image route. The file route is registered ahead of the
 * attachment list because the list's path pattern also matches it.
 */
package com.ixleria.server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The Q&A (答疑) endpoints of the server stand-in, with the season course list the Q&A grid and
 * the KaoYan season hub show, the hub's subject choice, and the attachment list.
 *
 * <p>Tables: "kaoyanCourses" (a user's courses: {@code userId}, {@code seasonId}, {@code productLine}
 * and the app's course fields such as {@code name}, {@code productId}, {@code orderNo},
 * {@code courseStatus}, {@code hasDaYiService}, {@code subjectProducts} to choose from);
 * "kaoyanSeasons" (the rest of a user's season answer: {@code userId}, {@code seasonId},
 * {@code productLine} and fields such as {@code services}, {@code nearestLive}, {@code countDown},
 * {@code express}, {@code wapUrl}, {@code processNotice}); "questions"
 * (what users ask, with their follow-ups in {@code asks}, and the teacher's answers); "dayiImages"
 * (the uploaded pictures, served back); "attachments" (a product's resources: {@code productId}, or a
 * season's: {@code seasonId} and {@code productLine}, and the app's resource fields; the file itself is
 * {@code content}, served as the download of the resource's id). A question is
 * unread ({@code isRead} 0) from a teacher's answer until its asker opens it.
 */
class QaEndpoints implements StandInServer.Endpoints {

    @Override
    public void register(final StandInServer server) {
        final Store store = server.getStore();

        server.on("/ixleria/kaoyan/v7/{seasonId}/{productLine}", r -> {
            Store.User user = store.user(r.get("sid"));
            if (user == null) {
                return StandInServer.fail(9801, "请先登录");
            }
            List<Map<String, Object>> courses = new ArrayList<>();
            for (Map<String, Object> row : store.table("kaoyanCourses")) {
                if (ofSeason(row, user, r)) {
                    courses.add(row);
                }
            }
            Map<String, Object> obj = new LinkedHashMap<>();
            obj.put("services", new ArrayList<>());
            for (Map<String, Object> season : store.table("kaoyanSeasons")) {
                if (ofSeason(season, user, r)) {
                    obj.putAll(season);
                }
            }
            obj.put("courses", courses);
            return StandInServer.ok(obj);
        });

        // A course's subject choice: the user's course of the order that offers this subject product
        // selects it alone and takes on its course, product, subject and progress.
        server.on("/ixleria/schedule/subjectChoose", r -> {
            Store.User user = store.user(r.get("sid"));
            if (user == null) {
                return StandInServer.fail(9801, "请先登录");
            }
            for (Map<String, Object> row : store.table("kaoyanCourses")) {
                if (number(row, "userId") != user.id || !r.get("orderNo").equals(row.get("orderNo")) || row.get("subjectProducts") == null) {
                    continue;
                }
                List<Map<String, Object>> subjects = subjects(row);
                for (Map<String, Object> subject : subjects) {
                    if (number(subject, "productId") == r.getLong("productId") && number(subject, "subjectId") == r.getLong("subjectId")) {
                        for (Map<String, Object> other : subjects) {
                            other.put("selected", other == subject);
                        }
                        for (String key : new String[]{"courseId", "productId", "subjectId", "process"}) {
                            row.put(key, subject.get(key));
                        }
                        return StandInServer.ok(null);
                    }
                }
            }
            return StandInServer.fail(9802, "科目不存在");
        });

        server.on("/ixleria/dayi/question/product/unread/num", r -> {
            Store.User user = store.user(r.get("sid"));
            if (user == null) {
                return StandInServer.fail(9801, "请先登录");
            }
            List<Map<String, Object>> counts = new ArrayList<>();
            int sum = 0;
            for (String productId : r.get("productIds").split(",")) {
                if (productId.trim().isEmpty()) {
                    continue;
                }
                int num = 0;
                for (Map<String, Object> q : store.table("questions")) {
                    if (number(q, "userId") == user.id && number(q, "productId") == Long.parseLong(productId.trim())
                            && number(q, "isRead") == 0) {
                        num++;
                    }
                }
                Map<String, Object> count = new LinkedHashMap<>();
                count.put("productId", Long.parseLong(productId.trim()));
                count.put("num", num);
                counts.add(count);
                sum += num;
            }
            Map<String, Object> obj = new LinkedHashMap<>();
            obj.put("unreadSum", sum);
            obj.put("productNumList", counts);
            return StandInServer.ok(obj);
        });

        server.on("/ixleria/dayi/question/list", r -> {
            Store.User user = store.user(r.get("sid"));
            if (user == null) {
                return StandInServer.fail(9801, "请先登录");
            }
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Map<String, Object> q : store.table("questions")) {
                if (number(q, "userId") == user.id && number(q, "productId") == r.getLong("productId")) {
                    mine.add(0, q);
                }
            }
            int pageSize = (int) r.getLong("pageSize");
            int from = (int) Math.max(0, (r.getLong("page") - 1) * pageSize);
            List<Map<String, Object>> page = new ArrayList<>();
            for (int i = from; i < Math.min(mine.size(), from + pageSize); i++) {
                page.add(listItem(mine.get(i)));
            }
            Map<String, Object> obj = new LinkedHashMap<>();
            obj.put("questionList", page);
            return StandInServer.ok(obj);
        });

        server.on("/ixleria/dayi/question/save", r -> {
            Store.User user = store.user(r.get("sid"));
            if (user == null) {
                return StandInServer.fail(9801, "请先登录");
            }
            if (r.get("content") == null || r.get("content").trim().isEmpty()) {
                return StandInServer.fail(60001, "请输入问题");
            }
            long now = System.currentTimeMillis();
            Map<String, Object> q = new LinkedHashMap<>();
            q.put("id", store.nextId());
            q.put("userId", user.id);
            q.put("productId", r.getLong("productId"));
            q.put("orderNo", r.get("orderNo"));
            q.put("content", r.get("content"));
            q.put("imgUrls", saveImages(server, store, r));
            q.put("createTime", now);
            q.put("newTime", now);
            q.put("isRead", 1);
            q.put("type", r.get("nodeId") != null ? 2 : 1);
            q.put("videoName", r.get("videoName"));
            q.put("videoLength", r.get("videoLength"));
            q.put("beginTime", r.get("beginTime"));
            q.put("asks", new ArrayList<Map<String, Object>>());
            store.table("questions").add(q);
            return StandInServer.ok(null);
        });

        server.on("/ixleria/dayi/question/save/askAgain", r -> {
            Map<String, Object> q = question(store, r, r.getLong("questionId"));
            if (q == null) {
                return StandInServer.fail(60002, "问题不存在");
            }
            if (!canAsk(q)) {
                return StandInServer.fail(60003, "老师解答后才能追问");
            }
            Map<String, Object> ask = new LinkedHashMap<>();
            ask.put("content", r.get("content"));
            ask.put("imgUrls", saveImages(server, store, r));
            ask.put("createTime", System.currentTimeMillis());
            asks(q).add(ask);
            q.put("newTime", ask.get("createTime"));
            return StandInServer.ok(null);
        });

        server.on("/ixleria/dayi/question/{questionId}/read", r -> {
            Map<String, Object> q = question(store, r, r.getLong("questionId"));
            if (q == null) {
                return StandInServer.fail(60002, "问题不存在");
            }
            q.put("isRead", 1);
            return StandInServer.ok(null);
        });

        server.on("/ixleria/dayi/question/{questionId}/detail/v1", r -> {
            Map<String, Object> q = question(store, r, r.getLong("questionId"));
            if (q == null) {
                return StandInServer.fail(60002, "问题不存在");
            }
            Map<String, Object> question = new LinkedHashMap<>();
            question.put("createTime", String.valueOf(q.get("createTime")));
            question.put("teacherIsAnswer", q.get("answer") != null);
            question.put("questionIsAnswer", q.get("answer") != null);
            question.put("content", q.get("content"));
            question.put("imgUrls", joined(q.get("imgUrls")));
            question.put("type", q.get("type"));
            question.put("videoName", q.get("videoName"));
            question.put("videoLength", q.get("videoLength"));
            question.put("beginTime", q.get("beginTime"));
            List<Map<String, Object>> askList = new ArrayList<>();
            for (Map<String, Object> ask : asks(q)) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("createTime", String.valueOf(ask.get("createTime")));
                item.put("content", ask.get("content"));
                item.put("imgUrls", joined(ask.get("imgUrls")));
                item.put("questionIsAnswer", ask.get("answer") != null);
                item.put("answer", ask.get("answer"));
                askList.add(item);
            }
            Map<String, Object> obj = new LinkedHashMap<>();
            obj.put("question", question);
            obj.put("answer", q.get("answer"));
            obj.put("askList", askList);
            obj.put("canAsk", canAsk(q));
            return StandInServer.ok(obj);
        });

        server.on("/ixleria/dayi/question/{questionId}/del", r -> {
            Map<String, Object> q = question(store, r, r.getLong("questionId"));
            if (q == null) {
                return StandInServer.fail(60002, "问题不存在");
            }
            if (q.get("answer") != null) {
                return StandInServer.fail(60004, "已解答的问题不能撤销");
            }
            store.table("questions").remove(q);
            return StandInServer.ok(null);
        });

        // The teacher's side: answers the question, or its latest unanswered follow-up.
        server.on("/ixleria/dayi/teacher/question/{questionId}/answer", r -> {
            Map<String, Object> q = null;
            for (Map<String, Object> row : store.table("questions")) {
                if (number(row, "id") == r.getLong("questionId")) {
                    q = row;
                }
            }
            if (q == null) {
                return StandInServer.fail(60002, "问题不存在");
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("createTime", String.valueOf(System.currentTimeMillis()));
            answer.put("content", r.get("content"));
            Map<String, Object> target = q.get("answer") == null ? q : null;
            for (Map<String, Object> ask : asks(q)) {
                if (target == null && ask.get("answer") == null) {
                    target = ask;
                }
            }
            if (target == null) {
                return StandInServer.fail(60005, "没有待解答的提问");
            }
            target.put("answer", answer);
            q.put("isRead", 0);
            return StandInServer.ok(null);
        });

        server.on("/ixleria/dayi/image/{index}", r -> store.table("dayiImages").get((int) r.getLong("index")).get("bytes"));

        // A material's file: registered before the list, whose path it also fits.
        server.on("/ixleria/attachment/file/{id}", r -> {
            for (Map<String, Object> row : store.table("attachments")) {
                if (number(row, "id") == r.getLong("id") && row.get("content") != null) {
                    return String.valueOf(row.get("content")).getBytes(StandardCharsets.UTF_8);
                }
            }
            return StandInServer.fail(404, "no such attachment");
        });

        server.on("/ixleria/attachment/{productId}/{bizType}", r -> {
            if (store.user(r.get("sid")) == null) {
                return StandInServer.fail(9801, "请先登录");
            }
            List<Map<String, Object>> resources = new ArrayList<>();
            for (Map<String, Object> row : store.table("attachments")) {
                // the path id is a product, or a season of the product line bizType
                if (number(row, "productId") == r.getLong("productId") || number(row, "seasonId") == r.getLong("productId")
                        && number(row, "productLine") == r.getLong("bizType")) {
                    resources.add(row);
                }
            }
            Map<String, Object> obj = new LinkedHashMap<>();
            obj.put("resources", resources);
            return StandInServer.ok(obj);
        });
    }

    /** A question of the request's user, or null. */
    private static Map<String, Object> question(Store store, StandInServer.Request r, long id) {
        Store.User user = store.user(r.get("sid"));
        for (Map<String, Object> q : store.table("questions")) {
            if (user != null && number(q, "id") == id && number(q, "userId") == user.id) {
                return q;
            }
        }
        return null;
    }

    /** Follow-ups are asked once the teacher has answered everything asked so far. */
    private static boolean canAsk(Map<String, Object> q) {
        if (q.get("answer") == null) {
            return false;
        }
        for (Map<String, Object> ask : asks(q)) {
            if (ask.get("answer") == null) {
                return false;
            }
        }
        return true;
    }

    private static Map<String, Object> listItem(Map<String, Object> q) {
        int replies = q.get("answer") != null ? 1 : 0;
        for (Map<String, Object> ask : asks(q)) {
            replies += ask.get("answer") != null ? 1 : 0;
        }
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("id", q.get("id"));
        item.put("newTime", String.valueOf(q.get("newTime")));
        item.put("content", q.get("content"));
        item.put("imgList", q.get("imgUrls"));
        item.put("teacherIsAnswer", q.get("answer") != null);
        item.put("replyNum", replies);
        item.put("askNum", asks(q).size());
        item.put("isRead", q.get("isRead"));
        item.put("type", q.get("type"));
        item.put("videoName", q.get("videoName"));
        item.put("beginTime", q.get("beginTime"));
        item.put("videoLength", q.get("videoLength"));
        return item;
    }

    /** Keeps the request's uploaded pictures (parts "file") and gives their addresses. */
    private static List<String> saveImages(StandInServer server, Store store, StandInServer.Request r) {
        List<String> urls = new ArrayList<>();
        for (byte[] image : r.getFiles("file")) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("bytes", image);
            store.table("dayiImages").add(row);
            urls.add(server.getBaseUrl() + "ixleria/dayi/image/" + (store.table("dayiImages").size() - 1));
        }
        return urls;
    }

    /** Whether the row is the user's, of the season and product line the request names. */
    private static boolean ofSeason(Map<String, Object> row, Store.User user, StandInServer.Request r) {
        return number(row, "userId") == user.id && number(row, "seasonId") == r.getLong("seasonId")
                && number(row, "productLine") == r.getLong("productLine");
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> subjects(Map<String, Object> course) {
        return (List<Map<String, Object>>) course.get("subjectProducts");
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> asks(Map<String, Object> q) {
        return (List<Map<String, Object>>) q.get("asks");
    }

    /** The addresses ';'-separated, null when there are none. */
    private static String joined(Object urls) {
        if (((List<?>) urls).isEmpty()) {
            return null;
        }
        StringBuilder text = new StringBuilder();
        for (Iterator<?> it = ((List<?>) urls).iterator(); it.hasNext(); ) {
            text.append(it.next()).append(it.hasNext() ? ";" : "");
        }
        return text.toString();
    }

    private static long number(Map<String, Object> row, String key) {
        Object value = row.get(key);
        return value instanceof Number ? ((Number) value).longValue() : value == null ? -1 : Long.parseLong(value.toString());
    }
}
