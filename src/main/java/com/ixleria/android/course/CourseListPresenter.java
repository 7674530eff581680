/*
 * Prepares a general course's node tree for the course screen and keeps related state in step.
 * getNodeList links parents, marks download states, stores the flattened tree through greenDAO and
 * posts the nodes. getLivePlayParam requests a live's room parameters. An option choice runs on
 * two tracks: replaceLocalOption rewrites the cached course JSON, and courseOptions tells the
 * server. flatten is the shared walk that turns the tree into a parent-first list for storing and
 * for marking states.
 */
package com.ixleria.android.course;

import android.content.Context;
import android.media.AudioManager;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixleria.android.BaseApplication;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.RequestCallback2;
import com.ixleria.android.BaseResponseMode;
import com.ixleria.android.api.ServiceFactory;
import com.ixleria.android.course.generalcourse.request.GeneralCourseRequest;
import com.ixleria.android.course.live.model.LiveParam;
import com.ixleria.android.greendao.ChuGuoNodeDao;
import com.ixleria.android.greendao.GeneralNodeDao;
import com.ixleria.android.model.CourseNodeTypeEnum;
import com.ixleria.android.model.SharkModel;
import com.ixleria.android.model.entry.ChuGuoNode;
import com.ixleria.android.model.entry.GeneralCourse;
import com.ixleria.android.model.entry.GeneralNode;
import com.ixleria.android.model.entry.ProductList;
import com.ixleria.android.mvp.BasePresenter;
import com.ixleria.android.mvp.BaseView;
import com.ixleria.android.mvp.MessageEvent2;
import com.ixleria.android.utils.UserUtils;
import com.ixleria.downLoad.DownloadManager2;
import com.ixleria.downLoad.IxleriaDownLoadInfo;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * A general course's node tree: links each node to its parent, gives it its download state and
 * keeps the nodes on the device (event 10013, data: the nodes), asks the server for a live node's room parameters (event
 * 10041), and keeps the chosen option of an option group, on the device and on the server (event
 * 10044).
 */
public class CourseListPresenter extends BasePresenter<BaseView> {

    /** The option-choice request. */
    public interface CourseOptionApi {
        /**
         * A form-encoded POST whose fields are exactly the map's entries; courseOptions creates it
         * from the shared Retrofit instance.
         */
        @FormUrlEncoded
        @POST("/ixleria/general/course/option")
        Observable<BaseResponseMode> courseOptions(@FieldMap Map<String, String> map);
    }

    /** The nodes of a tree, parents before their children. */
    @SuppressWarnings("unchecked")
    public static <N> List<N> flatten(List<N> nodes) {
        // Depth-first: a list [A, C] where A has child B gives A, B, C. Each node is cast to
        // GeneralNode to reach its children, so any other type throws ClassCastException; a null
        // list or null children add nothing.
        List<N> all = new ArrayList<>();
        if (nodes != null) {
            for (N node : nodes) {
                all.add(node);
                all.addAll(flatten((List<N>) ((GeneralNode) node).getChildren()));
            }
        }
        return all;
    }

    /**
     * Top-level nodes get a null parent and keep whatever parentId they had; every deeper node
     * gets both its parent object and that parent's nodeId.
     */
    private static void link(List<GeneralNode> nodes, GeneralNode parent) {
        if (nodes == null) {
            return;
        }
        for (GeneralNode node : nodes) {
            node.setParent(parent);
            if (parent != null) {
                node.setParentId(parent.getNodeId());
            }
            link(node.getChildren(), node);
        }
    }

    public void getNodeList(GeneralCourse course, List<GeneralNode> nodes, boolean refresh, boolean isXuanXiu) {
        // Linking and marking come before storing and sending, so the stored rows carry parentId
        // and the nodes sent to the view carry their states.
        link(nodes, null);
        refushCourseState(course, nodes);
        keepNodes(nodes);
        MessageEvent2 event = MessageEvent2.obtain(getView());
        event.type = 10013;
        event.data = nodes;
        event.send();
    }

    /**
     * Keeps the user's nodes of the course on the device, in place of those kept before (GeneralNodeQuery reads them);
     * a study-abroad exam product's (course type 3) also as ChuGuoNode rows (ChuGuoNodeQuery reads them).
     */
    private static void keepNodes(List<GeneralNode> nodes) {
        // An empty tree returns before any delete, so the rows kept before stay in place.
        List<GeneralNode> all = flatten(nodes);
        if (all.isEmpty()) {
            return;
        }
        GeneralNodeDao dao = BaseApplication.getDaoSession().getGeneralNodeDao();
        // Old rows are removed by user, userProductId and courseId taken from the first node, so
        // the list is expected to hold one course of one product.
        dao.queryBuilder().where(GeneralNodeDao.Properties.UserId.eq(UserUtils.getUserId()),
                GeneralNodeDao.Properties.UserProductId.eq(all.get(0).getUserProductId()),
                GeneralNodeDao.Properties.CourseId.eq(all.get(0).getCourseId())).buildDelete().executeDeleteWithoutDetachingEntities();
        for (GeneralNode node : all) {
            // Ids are cleared so the insert gives the rows new keys, and userId is set so the next
            // delete's UserId filter finds them.
            node.setId(null);
            node.setUserId(UserUtils.getUserId());
        }
        dao.insertInTx(all);
        // Only a SharkModel with course type 3 gets the extra ChuGuoNode rows; any other result,
        // null included, skips them.
        Object product = new ProductList().queryProductModel(all.get(0).getUserProductId());
        if (product instanceof SharkModel && ((SharkModel) product).getCourseType() == 3) {
            ChuGuoNodeDao chuGuoDao = BaseApplication.getDaoSession().getChuGuoNodeDao();
            chuGuoDao.queryBuilder().where(ChuGuoNodeDao.Properties.UserId.eq(UserUtils.getUserId()),
                    ChuGuoNodeDao.Properties.UserProductId.eq(all.get(0).getUserProductId()),
                    ChuGuoNodeDao.Properties.CourseId.eq(all.get(0).getCourseId())).buildDelete().executeDeleteWithoutDetachingEntities();
            List<ChuGuoNode> rows = new ArrayList<>();
            for (GeneralNode node : all) {
                // A ChuGuoNode row keeps only the ids and the name, with a null key.
                rows.add(new ChuGuoNode(null, UserUtils.getUserId(), node.getUserProductId(), node.getCourseId(), node.getNodeId(), node.getName()));
            }
            chuGuoDao.insertInTx(rows);
        }
    }

    /** Gives each node the state of its download (video nodes) or of its live's download (live nodes); -1 when none. */
    public void refushCourseState(GeneralCourse course, List<GeneralNode> nodes) {
        Context context = IxleriaApp.getInstance();
        // Live tasks are read once, then matched against every live node.
        List<com.download.DownloadTask2> lives = com.download.DownloadManager2.getInstance(context).getAllTasks();
        for (GeneralNode node : flatten(nodes)) {
            node.downLoadState = -1;
            // Only a live node with attachments is matched by live id. Every other node, including
            // a live node without attachments, is looked up by user, userProductId and nodeId in
            // com.ixleria.downLoad.DownloadManager2.
            if (node.getType() == CourseNodeTypeEnum.LIVE.value && node.getAttachments() != null) {
                for (com.download.DownloadTask2 task : lives) {
                    // If several tasks share the live id, the last one's state is kept.
                    if (task.getLiveId() == node.getAttachments().getId()) {
                        node.downLoadState = task.getState();
                    }
                }
            } else {
                IxleriaDownLoadInfo wanted = new IxleriaDownLoadInfo(UserUtils.getUserId(), node.getUserProductId());
                wanted.setNodeId(node.getNodeId());
                IxleriaDownLoadInfo info = DownloadManager2.getInstance(context).find(wanted);
                if (info != null) {
                    node.downLoadState = info.getState();
                    node.downloadProcess = com.ixleria.downLoad.utils.DownLoadUtils.getProgress(info.getDownloadedSize(), info.getTotalSize());
                }
            }
        }
    }

    public void getLivePlayParam(int consumerType, final int liveId, int liveType, int lType, final GeneralNode node, SharkModel sharkModel, long subjectId) {
        // With no view or no product nothing is requested and no loading is shown; the product
        // supplies orderNo, productId, productLine and seasonId.
        if (getView() == null || sharkModel == null) {
            return;
        }
        getView().showLoading();
        Map<String, String> map = new HashMap<>();
        map.put("sid", UserUtils.getSid());
        map.put("consumerType", String.valueOf(consumerType));
        map.put("liveId", String.valueOf(liveId));
        map.put("learningSubjectId", String.valueOf(subjectId));
        map.put("orderNo", sharkModel.getOrderNo());
        map.put("productId", String.valueOf(sharkModel.getProductId()));
        map.put("productLine", String.valueOf(sharkModel.getProductLine()));
        map.put("seasonId", String.valueOf(sharkModel.getSeasonId()));
        map.put("userType", "1");
        NetworkManager manager = NetworkManager.getInstance(BaseApplication.getBaseApplication());
        addSubscrebe(manager.requestByRxJava(ServiceFactory.getLiveApiService().getLiveParam(manager.getRequestMap(map)), new RequestCallback2<LiveParam>() {
            @Override
            public void onRequestPre() {
            }

            @Override
            public void requestSuccess(LiveParam liveParam) {
                // If the view is gone when the answer arrives, nothing is sent.
                if (getView() == null) {
                    return;
                }
                getView().hideLoading();
                AudioManager audio = (AudioManager) BaseApplication.getBaseApplication().getSystemService(Context.AUDIO_SERVICE);
                MessageEvent2 event = MessageEvent2.obtain(getView());
                // The fields differ from the week presenter's 10041: here type holds the code,
                // data the LiveParam, extra the live id, arg the current_max volume string such as
                // 7_15, and obj2 the node.
                event.type = 10041;
                event.data = liveParam;
                event.extra = liveId;
                event.arg = audio.getStreamVolume(AudioManager.STREAM_MUSIC) + "_" + audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                event.obj2 = node;
                event.send();
            }

            @Override
            public void onRequestComplete() {
            }

            @Override
            public void onRequestError(IxleriaException e) {
                if (getView() != null) {
                    getView().hideLoading();
                    getView().toast(e.getErrorMessage());
                }
            }
        }));
    }

    /** Puts the chosen option's node in place of the group's previous node in the cached course tree. */
    public void replaceLocalOption(String userId, long userProductId, long learningSubjectId, GeneralNode option, long oldNodeId) {
        // If nothing is cached for this product and the option's course, nothing changes.
        GeneralCourseRequest cache = new GeneralCourseRequest();
        long courseId = option.getCourseId();
        String json = cache.getCacheJson(userProductId, courseId);
        if (json == null) {
            return;
        }
        // Parent links of the option and its subtree are cleared, so no parent object is reachable
        // from the option when Gson serializes it; they stay cleared after the call.
        for (GeneralNode node : flatten(option.getChildren())) {
            node.setParent(null);
        }
        option.setParent(null);
        JsonObject root = new JsonParser().parse(json).getAsJsonObject();
        // Expects the cache to hold obj.courses; the option takes the old node's place inside
        // courses of the given subject.
        replace(root.getAsJsonObject("obj").getAsJsonArray("courses"), learningSubjectId, oldNodeId, new Gson().toJsonTree(option));
        cache.saveCacheJson(userProductId, courseId, root.toString());
    }

    private static void replace(JsonArray courses, long learningSubjectId, long oldNodeId, JsonElement option) {
        if (courses == null) {
            return;
        }
        for (JsonElement c : courses) {
            JsonObject course = c.getAsJsonObject();
            // A course's nodes are searched only when its learningSubjectId matches, but its cNode
            // sub-courses are always walked, so a matching course is found at any depth.
            if (course.has("learningSubjectId") && course.get("learningSubjectId").getAsLong() == learningSubjectId) {
                replaceNode(course.getAsJsonArray("nodes"), oldNodeId, option);
            }
            replace(course.getAsJsonArray("cNode"), learningSubjectId, oldNodeId, option);
        }
    }

    /**
     * For example, with oldNodeId 7, [{nodeId 5, children [{nodeId 7}]}] has its inner entry
     * replaced. A replaced node's own children are not searched, and every match gets the same
     * option element.
     */
    private static void replaceNode(JsonArray nodes, long oldNodeId, JsonElement option) {
        if (nodes == null) {
            return;
        }
        for (int i = 0; i < nodes.size(); i++) {
            JsonObject node = nodes.get(i).getAsJsonObject();
            if (node.has("nodeId") && node.get("nodeId").getAsLong() == oldNodeId) {
                nodes.set(i, option);
            } else {
                replaceNode(node.getAsJsonArray("children"), oldNodeId, option);
            }
        }
    }

    /** Tells the server which option of a group the user chose. */
    public void courseOptions(long courseId, long oldNodeId, long newNodeId) {
        Map<String, String> map = new HashMap<>();
        map.put("sid", UserUtils.getSid());
        map.put("courseId", String.valueOf(courseId));
        map.put("oldNodeId", String.valueOf(oldNodeId));
        map.put("newNodeId", String.valueOf(newNodeId));
        NetworkManager manager = NetworkManager.getInstance(BaseApplication.getBaseApplication());
        // The service is created from the shared Retrofit on each call.
        addSubscrebe(manager.requestByRxJava(manager.getRetrofit().create(CourseOptionApi.class).courseOptions(manager.getRequestMap(map)), new RequestCallback2<BaseResponseMode>() {
            @Override
            public void onRequestPre() {
            }

            @Override
            public void requestSuccess(BaseResponseMode response) {
                // Success posts 10044 with no payload; an error only shows a toast.
                MessageEvent2 event = MessageEvent2.obtain(getView());
                event.type = 10044;
                event.send();
            }

            @Override
            public void onRequestComplete() {
            }

            @Override
            public void onRequestError(IxleriaException e) {
                if (getView() != null) {
                    getView().toast(e.getErrorMessage());
                }
            }
        }));
    }
}
