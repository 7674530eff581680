/*
 * Fetches a KaoYan season's courses from the server, stores some of their subject choices locally,
 * and sends the user's subject changes back. loadSeasonData only picks which user product's
 * subjects to store; each later reply from loadCourses writes that product's subjects before the
 * view receives the reply as event 10002. A successful subject change is announced on the app bus,
 * not to the view.
 */
package com.ixleria.android.course.kaoyan;

import android.os.Message;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.BaseResponseMode;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.RequestCallback2;
import com.ixleria.android.api.MainApiProvider;
import com.ixleria.android.greendao.SubjectProductDao;
import com.ixleria.android.model.KaoYanCourse;
import com.ixleria.android.model.KaoYanCourseResponse;
import com.ixleria.android.model.entry.SubjectProduct;
import com.ixleria.android.mvp.MessageEvent2;
import com.ixleria.android.utils.RxBus;
import com.ixleria.android.utils.UserUtils;

import java.util.HashMap;
import java.util.Map;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

/**
 * Requests a KaoYan season's courses and hands them to the view as event 10002; keeps the
 * courses' subjects on the device and sends subject choices to the server.
 */
public class KaoYanPresenter extends KaoYanPresenterBase {

    /** The user product whose subjects the season replies keep; none until loadSeasonData. */
    private long subjectsUserProductId = -1;

    /**
     * Does nothing at all unless fromRemote is true; only the season and product line choose which
     * courses come back.
     */
    @Override
    public void loadCourses(int what, String userId, int seasonId, int productLine, boolean fromRemote) {
        if (!fromRemote) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        // The session id is the only parameter sent; the server identifies the user from it.
        params.put("sid", UserUtils.getSid());
        NetworkManager manager = NetworkManager.getInstance(IxleriaApp.getInstance());
        // Registered with the base presenter through addSubscrebe, which keeps track of the
        // request's subscription.
        addSubscrebe(manager.requestByRxJava(MainApiProvider.getMainApi().getKaoYanCourses(seasonId, productLine,
                manager.getRequestMap(params)), new RequestCallback2<KaoYanCourseResponse>() {
            @Override
            public void onRequestPre() {
            }

            @Override
            public void requestSuccess(KaoYanCourseResponse response) {
                // Subjects are stored before the event goes out, so a view that reads them on
                // 10002 sees the new values.
                keepSubjects(response);
                MessageEvent2 event = MessageEvent2.obtain(getView());
                event.what = 10002;
                event.obj = response;
                event.send();
            }

            // A failed request sends no event, so the view keeps whatever it already shows.
            @Override
            public void onRequestError(IxleriaException e) {
            }

            @Override
            public void onRequestComplete() {
            }
        }));
    }

    @Override
    public void loadSeasonData(long userProductId, int seasonId, int productLine) {
        // The season's courses come with loadCourses' reply (the hub asks for both together), so
        // no second request: each reply from now on keeps this user product's subjects.
        subjectsUserProductId = userProductId;
    }

    /** Replaces the stored subject products of the season's courses of subjectsUserProductId. */
    private void keepSubjects(KaoYanCourseResponse response) {
        // A reply without a payload or course list changes nothing stored.
        if (response.getObj() == null || response.getObj().getCourses() == null) {
            return;
        }
        SubjectProductDao dao = BaseApplication.getDaoSession().getSubjectProductDao();
        for (KaoYanCourse course : response.getObj().getCourses()) {
            // Only courses of the chosen user product are kept. Example: after loadSeasonData(42),
            // a reply with courses for user products 42 and 43 stores only 42's subjects; before
            // any call the id is -1 and matches no real product.
            if (course.getUserProductId() != subjectsUserProductId || course.getSubjectProducts() == null) {
                continue;
            }
            for (SubjectProduct product : course.getSubjectProducts()) {
                // Deletes the stored row for this product and course first, so each pair keeps one
                // row and a new choice replaces the old.
                dao.queryBuilder().where(SubjectProductDao.Properties.ProductId.eq(product.getProductId()),
                        SubjectProductDao.Properties.CourseId.eq(product.getCourseId()))
                        .buildDelete().executeDeleteWithoutDetachingEntities();
                // The id is cleared so insert assigns a fresh local key instead of using any id
                // carried in the reply.
                product.setId(null);
                dao.insert(product);
            }
        }
    }

    @Override
    public void changeSubject(String orderNo, long productId, long subjectId, final boolean isExpress) {
        Map<String, String> params = new HashMap<>();
        params.put("sid", UserUtils.getSid());
        params.put("orderNo", orderNo);
        params.put("productId", String.valueOf(productId));
        params.put("subjectId", String.valueOf(subjectId));
        NetworkManager manager = NetworkManager.getInstance(IxleriaApp.getInstance());
        addSubscrebe(manager.requestByRxJava(MainApiProvider.getMainApi().chooseSubject(manager.getRequestMap(params)),
                new RequestCallback2<BaseResponseMode>() {
            @Override
            public void onRequestPre() {
            }

            @Override
            public void requestSuccess(BaseResponseMode response) {
                // Bus message 1020 carries isExpress, boxed, as its obj, so listeners can tell
                // which kind of change succeeded.
                Message message = new Message();
                message.what = 1020;
                message.obj = isExpress;
                RxBus.getInstance().post(message);
            }

            @Override
            public void onRequestError(IxleriaException e) {
                // The error is only shown while a view is still attached.
                if (getView() != null) {
                    getView().toast(e.getErrorMessage());
                }
            }

            @Override
            public void onRequestComplete() {
            }
        }));
    }
}
