/*
 * Registers request handlers on a StandInServer that answer from in-memory tables of the shared
 * Store. Most handlers first resolve the session id "sid" to a user and answer 9716 when it is
 * unknown. They then filter rows by team id "tid", order them newest first by their "created"
 * nanoTime stamp and return pages of 20. Opening a homework detail moves the user's submission
 * from unread to to-do or read, and submitting sets it to submitted. Notice reads and notification
 * reads are recorded per account. The static add methods, synchronized on the store, create the
 * homework, notice, file and notification rows that these lists read.
 */
package com.ixleria.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The IM part's endpoints of the server stand-in: team homework (list, detail, submission with
 * uploaded pictures and audio), team notices and their read state, custom notifications (system,
 * live, Q&A, homework), the newest one of each kind and their read state, shared study files (served for download,
 * with a download count), and team details. Records live in the store's tables "im_homework",
 * "im_homework_submit", "im_notice", "im_notice_read", "im_attach_message", "im_file" and
 * "im_upload"; homework, notices, notifications and files are put there by the teachers' side
 * (see {@link #addHomework} and its neighbours).
 */
public class ImEndpoints implements StandInServer.Endpoints {

    static final int PAGE_SIZE = 20;
    /** Homework state for one student: 1 unread, 2 read not done, 3 read, 4 submitted, 5 commented, 6 deleted. */
    static final int UNREAD = 1, TODO = 2, READ = 3, SUBMITTED = 4;

    private String baseUrl;

    @Override
    public void register(final StandInServer server) {
        baseUrl = server.getBaseUrl();
        final Store store = server.getStore();

        server.on("/im/team/homeworks", new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Request r) {
                Store.User user = store.user(r.get("sid"));
                if (user == null) {
                    return StandInServer.fail(9716, "请重新登录");
                }
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> hw : newestFirst(rows(store, "im_homework", "tid", r.get("tid")))) {
                    Map<String, Object> submit = submission(store, hw.get("homeworkId"), user.imAccount);
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("homeworkId", hw.get("homeworkId"));
                    row.put("homeworkTitle", hw.get("homeworkTitle"));
                    row.put("homeworkAbstract", hw.get("homeworkAbstract"));
                    row.put("createUser", hw.get("createUser"));
                    row.put("updateTime", hw.get("updateTime"));
                    row.put("needSubmit", hw.get("needSubmit"));
                    row.put("homeworkStatus", submit == null ? UNREAD : submit.get("status"));
                    row.put("homeworkScore", submit == null ? 0 : submit.get("commentScore"));
                    list.add(row);
                }
                return pagedAnswer("teamHomeworks", list, r);
            }
        });

        server.on("/im/team/homework/detail", new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Request r) {
                Store.User user = store.user(r.get("sid"));
                if (user == null) {
                    return StandInServer.fail(9716, "请重新登录");
                }
                Map<String, Object> hw = homework(store, r.get("homeworkId"));
                if (hw == null || !String.valueOf(hw.get("tid")).equals(r.get("tid"))) {
                    return StandInServer.fail(404, "作业不存在");
                }
                Map<String, Object> submit = submission(store, hw.get("homeworkId"), user.imAccount);
                if (submit == null) {
                    submit = new LinkedHashMap<>();
                    submit.put("homeworkId", hw.get("homeworkId"));
                    submit.put("accid", user.imAccount);
                    store.table("im_homework_submit").add(submit);
                }
                Object status = submit.get("status");
                if (status == null || ((Integer) status) == UNREAD) {
                    submit.put("status", Boolean.TRUE.equals(hw.get("needSubmit")) ? TODO : READ);
                }
                Map<String, Object> bean = new LinkedHashMap<>();
                bean.put("homeworkTitle", hw.get("homeworkTitle"));
                bean.put("homeworkContent", hw.get("homeworkContent"));
                bean.put("createUser", hw.get("createUser"));
                bean.put("updateTime", hw.get("updateTime"));
                bean.put("needSubmit", hw.get("needSubmit"));
                bean.put("homeworkStatus", submit.get("status"));
                bean.put("submitTime", submit.get("submitTime"));
                bean.put("submitContent", submit.get("submitContent"));
                bean.put("commentScore", submit.get("commentScore"));
                bean.put("commentTime", submit.get("commentTime"));
                bean.put("commentContent", submit.get("commentContent"));
                Map<String, Object> obj = new LinkedHashMap<>();
                obj.put("teamHomework", bean);
                return StandInServer.ok(obj);
            }
        });

        server.on("/im/team/submitHomework", new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Request r) {
                Store.User user = store.user(r.get("sid"));
                if (user == null) {
                    return StandInServer.fail(9716, "请重新登录");
                }
                Map<String, Object> hw = homework(store, r.get("homeworkId"));
                String content = r.get("content");
                if (hw == null || !String.valueOf(hw.get("tid")).equals(r.get("tid"))) {
                    return StandInServer.fail(404, "作业不存在");
                }
                if (content == null || content.isEmpty()) {
                    return StandInServer.fail(400, "作业内容为空");
                }
                Map<String, Object> submit = submission(store, hw.get("homeworkId"), user.imAccount);
                if (submit == null) {
                    submit = new LinkedHashMap<>();
                    submit.put("homeworkId", hw.get("homeworkId"));
                    submit.put("accid", user.imAccount);
                    store.table("im_homework_submit").add(submit);
                }
                submit.put("status", SUBMITTED);
                submit.put("submitContent", content);
                submit.put("submitTime", new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA).format(new Date()));
                return StandInServer.ok(null);
            }
        });

        StandInServer.Endpoint upload = new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Request r) {
                if (store.user(r.get("sid")) == null) {
                    return StandInServer.fail(9716, "请重新登录");
                }
                byte[] bytes = r.getFile("image") != null ? r.getFile("image") : r.getFile("file");
                if (bytes == null || bytes.length == 0) {
                    return StandInServer.fail(400, "没有文件");
                }
                String name = r.get("fileName") != null ? r.get("fileName")
                        : r.getFileName(r.getFile("image") != null ? "image" : "file");
                Map<String, Object> row = new LinkedHashMap<>();
                long id = store.nextId();
                row.put("id", id);
                row.put("name", name);
                row.put("bytes", bytes);
                row.put("shaCode", r.get("shaCode"));
                store.table("im_upload").add(row);
                Map<String, Object> obj = new LinkedHashMap<>();
                obj.put("url", baseUrl + "im/uploads/" + id + "/" + name);
                return StandInServer.ok(obj);
            }
        };
        server.on("/upload/im/homework/picture", upload);
        server.on("/upload/im/homework/file", upload);
        server.on("/im/uploads/{id}/{name}", new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Request r) {
                Map<String, Object> row = find(store.table("im_upload"), "id", r.getLong("id"));
                return row == null ? null : row.get("bytes");
            }
        });

        server.on("/im/team/notices", new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Request r) {
                if (store.user(r.get("sid")) == null) {
                    return StandInServer.fail(9716, "请重新登录");
                }
                List<Map<String, Object>> notices = newestFirst(rows(store, "im_notice", "tid", r.get("tid")));
                Collections.sort(notices, new Comparator<Map<String, Object>>() {
                    @Override
                    public int compare(Map<String, Object> a, Map<String, Object> b) {
                        return Integer.compare((Integer) b.get("noticeType"), (Integer) a.get("noticeType"));
                    }
                });
                return pagedAnswer("teamNotices", notices, r);
            }
        });

        server.on("/im/team/unRead/notice", new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Request r) {
                if (store.user(r.get("sid")) == null) {
                    return StandInServer.fail(9716, "请重新登录");
                }
                Map<String, Object> unread = null;
                for (Map<String, Object> n : newestFirst(rows(store, "im_notice", "tid", r.get("tid")))) {
                    if (!isNoticeRead(store, n.get("noticeId"), r.get("accid"))) {
                        unread = n;
                        break;
                    }
                }
                Map<String, Object> obj = new LinkedHashMap<>();
                obj.put("unReadNotice", unread);
                return StandInServer.ok(obj);
            }
        });

        server.on("/im/team/notice/read", new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Request r) {
                if (store.user(r.get("sid")) == null) {
                    return StandInServer.fail(9716, "请重新登录");
                }
                Integer noticeId = Integer.valueOf(r.get("noticeId"));
                if (!isNoticeRead(store, noticeId, r.get("accid"))) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("noticeId", noticeId);
                    row.put("accid", r.get("accid"));
                    store.table("im_notice_read").add(row);
                }
                return StandInServer.ok(null);
            }
        });

        server.on("/im/attachMessages", new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Request r) {
                Store.User user = store.user(r.get("sid"));
                if (user == null) {
                    return StandInServer.fail(9716, "请重新登录");
                }
                int type = Integer.parseInt(r.get("customType"));
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> m : newestFirst(attachMessages(store, user, type))) {
                    m.put("read", true);
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("messageContent", m.get("messageContent"));
                    list.add(row);
                }
                return pagedAnswer("attachMessages", list, r);
            }
        });

        server.on("/im/attachMessage/read", new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Request r) {
                Store.User user = store.user(r.get("sid"));
                if (user == null) {
                    return StandInServer.fail(9716, "请重新登录");
                }
                Map<String, Object> m = find(store.table("im_attach_message"), "messageId", r.getLong("messageId"));
                if (m == null || ((Number) m.get("userId")).longValue() != user.id) {
                    return StandInServer.fail(404, "消息不存在");
                }
                m.put("read", true);
                return StandInServer.ok(null);
            }
        });

        server.on("/ci/unRead/message/v1", new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Request r) {
                Store.User user = store.user(r.get("sid"));
                if (user == null) {
                    return StandInServer.fail(9716, "请重新登录");
                }
                List<Map<String, Object>> latest = new ArrayList<>();
                for (int type = 0; type <= 3; type++) {
                    List<Map<String, Object>> messages = newestFirst(attachMessages(store, user, type));
                    if (messages.isEmpty()) {
                        continue;
                    }
                    int unread = 0;
                    for (Map<String, Object> m : messages) {
                        if (!Boolean.TRUE.equals(m.get("read"))) {
                            unread++;
                        }
                    }
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("messageType", type);
                    row.put("messageTime", messages.get(0).get("time"));
                    row.put("messageContent", messages.get(0).get("messageContent"));
                    row.put("userId", String.valueOf(user.id));
                    row.put("unReadCount", unread);
                    latest.add(row);
                }
                Map<String, Object> obj = new LinkedHashMap<>();
                obj.put("latestMessages", latest);
                return StandInServer.ok(obj);
            }
        });

        server.on("/im/team/sharedFiles", new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Request r) {
                if (store.user(r.get("sid")) == null) {
                    return StandInServer.fail(9716, "请重新登录");
                }
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> f : newestFirst(rows(store, "im_file", "tid", r.get("tid")))) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("fileId", String.valueOf(f.get("fileId")));
                    row.put("fileName", f.get("fileName"));
                    row.put("fileExt", f.get("fileExt"));
                    row.put("fileSize", ((byte[]) f.get("bytes")).length);
                    row.put("fileUrl", baseUrl + "im/files/" + f.get("fileId") + "/" + f.get("fileName"));
                    row.put("publishTime", f.get("publishTime"));
                    list.add(row);
                }
                return pagedAnswer("teamSharedFiles", list, r);
            }
        });

        server.on("/im/files/{fileId}/{name}", new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Request r) {
                Map<String, Object> row = find(store.table("im_file"), "fileId", r.getLong("fileId"));
                return row == null ? null : row.get("bytes");
            }
        });

        server.on("/im/team/file/download", new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Request r) {
                if (store.user(r.get("sid")) == null) {
                    return StandInServer.fail(9716, "请重新登录");
                }
                Map<String, Object> row = find(store.table("im_file"), "fileId", Long.parseLong(r.get("fileId")));
                if (row == null) {
                    return StandInServer.fail(404, "文件不存在");
                }
                row.put("downloadCount", ((Integer) row.get("downloadCount")) + 1);
                return StandInServer.ok(null);
            }
        });

        server.on("/im/team/details", new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Request r) {
                if (store.user(r.get("sid")) == null) {
                    return StandInServer.fail(9716, "请重新登录");
                }
                String tid = r.get("tid");
                List<Map<String, Object>> notices = newestFirst(rows(store, "im_notice", "tid", tid));
                Map<String, Object> homework = new LinkedHashMap<>();
                homework.put("homeworkCount", rows(store, "im_homework", "tid", tid).size());
                Map<String, Object> notice = new LinkedHashMap<>();
                notice.put("latestNoticeContent", notices.isEmpty() ? null : notices.get(0).get("noticeContent"));
                Map<String, Object> file = new LinkedHashMap<>();
                file.put("fileCount", rows(store, "im_file", "tid", tid).size());
                Map<String, Object> obj = new LinkedHashMap<>();
                obj.put("teamHomework", homework);
                obj.put("teamNotice", notice);
                obj.put("teamFile", file);
                return StandInServer.ok(obj);
            }
        });
    }

    // ---- the teachers' side: what a team's teachers publish ----

    /** A teacher sets homework for a team; returns its id. */
    public static int addHomework(Store store, String tid, String title, String htmlContent, String teacher, boolean needSubmit) {
        synchronized (store) {
            Map<String, Object> row = new LinkedHashMap<>();
            int id = (int) store.nextId();
            row.put("homeworkId", id);
            row.put("tid", tid);
            row.put("homeworkTitle", title);
            row.put("homeworkContent", htmlContent);
            row.put("homeworkAbstract", htmlContent.replaceAll("<[^>]*>", ""));
            row.put("createUser", teacher);
            row.put("updateTime", new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA).format(new Date()));
            row.put("needSubmit", needSubmit);
            row.put("created", System.nanoTime());
            store.table("im_homework").add(row);
            return id;
        }
    }

    /** A teacher posts a team notice (type 1 normal, 2 pinned); returns its id. */
    public static int addNotice(Store store, String tid, String title, String content, String publisher, int noticeType) {
        synchronized (store) {
            Map<String, Object> row = new LinkedHashMap<>();
            int id = (int) store.nextId();
            row.put("noticeId", id);
            row.put("tid", tid);
            row.put("noticeTitle", title);
            row.put("noticeContent", content);
            row.put("publisher", publisher);
            row.put("publishDate", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()));
            row.put("noticeType", noticeType);
            row.put("created", System.nanoTime());
            store.table("im_notice").add(row);
            return id;
        }
    }

    /** A teacher shares a file with a team; returns its id. */
    public static long addFile(Store store, String tid, String fileName, byte[] bytes) {
        synchronized (store) {
            Map<String, Object> row = new LinkedHashMap<>();
            long id = store.nextId();
            row.put("fileId", id);
            row.put("tid", tid);
            row.put("fileName", fileName);
            row.put("fileExt", fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.') + 1) : "");
            row.put("bytes", bytes);
            row.put("downloadCount", 0);
            row.put("publishTime", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()));
            row.put("created", System.nanoTime());
            store.table("im_file").add(row);
            return id;
        }
    }

    /**
     * A notification (0 system, 1 live, 2 Q&A, 3 homework) for one user, its content as JSON text;
     * returns its id, the noticeId its push carries.
     */
    public static long addNotification(Store store, long userId, int customType, String messageContent) {
        synchronized (store) {
            Map<String, Object> row = new LinkedHashMap<>();
            long id = store.nextId();
            row.put("messageId", id);
            row.put("userId", userId);
            row.put("customType", customType);
            row.put("messageContent", messageContent);
            row.put("time", System.currentTimeMillis());
            row.put("read", false);
            row.put("created", System.nanoTime());
            store.table("im_attach_message").add(row);
            return id;
        }
    }

    // ---- helpers ----

    private static List<Map<String, Object>> rows(Store store, String table, String key, Object value) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> row : store.table(table)) {
            if (String.valueOf(row.get(key)).equals(String.valueOf(value))) {
                list.add(row);
            }
        }
        return list;
    }

    private static Map<String, Object> find(List<Map<String, Object>> rows, String key, long value) {
        for (Map<String, Object> row : rows) {
            if (((Number) row.get(key)).longValue() == value) {
                return row;
            }
        }
        return null;
    }

    private static Map<String, Object> homework(Store store, String homeworkId) {
        return homeworkId == null ? null : find(store.table("im_homework"), "homeworkId", Long.parseLong(homeworkId));
    }

    private static Map<String, Object> submission(Store store, Object homeworkId, String accid) {
        for (Map<String, Object> row : store.table("im_homework_submit")) {
            if (row.get("homeworkId").equals(homeworkId) && String.valueOf(row.get("accid")).equals(accid)) {
                return row;
            }
        }
        return null;
    }

    private static boolean isNoticeRead(Store store, Object noticeId, String accid) {
        for (Map<String, Object> row : store.table("im_notice_read")) {
            if (String.valueOf(row.get("noticeId")).equals(String.valueOf(noticeId))
                    && String.valueOf(row.get("accid")).equals(accid)) {
                return true;
            }
        }
        return false;
    }

    private static List<Map<String, Object>> attachMessages(Store store, Store.User user, int type) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> row : store.table("im_attach_message")) {
            if (((Number) row.get("userId")).longValue() == user.id && ((Integer) row.get("customType")) == type) {
                list.add(row);
            }
        }
        return list;
    }

    private static List<Map<String, Object>> newestFirst(List<Map<String, Object>> rows) {
        List<Map<String, Object>> list = new ArrayList<>(rows);
        Collections.sort(list, new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                return Long.compare((Long) b.get("created"), (Long) a.get("created"));
            }
        });
        return list;
    }

    /** The answer of a paged list: the page size and the asked page under the list's name. */
    private static Map<String, Object> pagedAnswer(String name, List<?> list, StandInServer.Request r) {
        Map<String, Object> obj = new LinkedHashMap<>();
        obj.put("pageSize", PAGE_SIZE);
        obj.put(name, page(list, r.get("currentPage")));
        return StandInServer.ok(obj);
    }

    private static <T> List<T> page(List<T> list, String currentPage) {
        int p = currentPage == null || currentPage.isEmpty() ? 1 : Integer.parseInt(currentPage);
        int from = Math.min(list.size(), (p - 1) * PAGE_SIZE);
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + PAGE_SIZE)));
    }
}
