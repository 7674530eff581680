/*
 * Loads a product's attachment list and passes it to the attached view as a MessageEvent2. An
 * AttachmentLoader is started inside an RxJava Observable. Each result then goes through two map
 * steps: the first copies fields from the user's download records onto matching resources, and the
 * second drops resources whose isDisplay is false. The result is then posted to the view on the
 * main thread with what 10040. Loader failures skip the stream and are shown on the view directly.
 * Exceptions raised inside the stream reach the error consumer. The whole subscription is
 * registered through addSubscrebe.
 */
package com.ixleria.android.libattachment.ui;

import com.ixleria.android.course.LoadCallback;
import com.ixleria.android.libattachment.cache.AttachmentLoader;
import com.ixleria.android.libattachment.model.AttachmentResponse;
import com.ixleria.android.mvp.BasePresenter;
import com.ixleria.android.mvp.BaseView;
import com.ixleria.android.mvp.MessageEvent2;
import com.ixleria.android.utils.UserUtils;
import com.ixleria.android.utils.download.DownloadInfoUtils;
import com.ixleria.downLoad.IxleriaDownLoadInfo;

import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.ixleria.lib.net.IxleriaException;

public class AttachmentPresenter extends BasePresenter<BaseView> {
    public void loadAttachments(final long productId, final String uid, final long productLine, final Map<String, String> params, final boolean refresh) {
        // The loader callbacks only call onNext, never onComplete or onError, so a loader failure
        // never reaches the error consumer below.
        addSubscrebe(Observable.create(new ObservableOnSubscribe<AttachmentResponse>() {
            @Override
            public void subscribe(final ObservableEmitter<AttachmentResponse> emitter) throws Exception {
                AttachmentLoader loader = new AttachmentLoader(productId, uid, productLine, params);

                loader.load(new LoadCallback() {
                    @Override
                    public void onLoadSuccess(Object data) {
                        handleResponse((AttachmentResponse) data);
                    }

                    public void handleResponse(AttachmentResponse response) {
                        // The isDisposed check drops any result that arrives after the
                        // subscription has been disposed.
                        if (emitter != null && !emitter.isDisposed()) {
                            emitter.onNext(response);
                        }
                    }

                    @Override
                    public void onLoadFail(final IxleriaException exception) {
                        // This callback is outside the stream and is not moved by observeOn, so
                        // hideLoading and toast are scheduled on a main-thread worker here.
                        io.reactivex.android.schedulers.AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                            @Override
                            public void run() {
                                if (getView() != null) {
                                    getView().hideLoading();
                                    getView().toast(exception.getErrorMessage());
                                }
                            }
                        });
                    }
                }, refresh);
            }
        })
                // 根据下载状态标记
                .map(new Function() {
                    @Override
                    public Object apply(final Object o) {
                        AttachmentResponse response = (AttachmentResponse) o;
                        if (response != null && response.getObj() != null && response.getObj().getResources() != null) {
                            // Download records are fetched for the current user and this
                            // productLine and matched to resources by id. Each match copies the
                            // download state, root dir, product id and name onto the resource. If
                            // two records share an id, the later record's values are the ones
                            // kept.
                            List<IxleriaDownLoadInfo> downLoadInfos = DownloadInfoUtils.queryDownloadInfos(UserUtils.getUserId(), productLine);
                            for (IxleriaDownLoadInfo info : downLoadInfos) {
                                for (AttachmentResponse.ObjBean.ResourcesBean resourcesBean : response.getObj().getResources()) {
                                    if (info.getResourceId() == resourcesBean.getId()) {
                                        resourcesBean.setDownloadStateFromD(info.getDownloadState());
                                        resourcesBean.setDownloadRootDirFromD(info.getDownloadRootDir());
                                        resourcesBean.setProductIdFromD(info.getProductId());
                                        resourcesBean.setNameFromD(info.getName());
                                    }
                                }
                            }
                        }
                        return response;
                    }
                })
                // 对displayable进行过滤
                .map(new Function() {
                    @Override
                    public Object apply(final Object o) {
                        AttachmentResponse response = (AttachmentResponse) o;

                        if (response != null && response.getObj() != null && response.getObj().getResources() != null) {
                            // An explicit Iterator lets items be removed during the walk; calling
                            // list.remove inside a for-each loop would throw
                            // ConcurrentModificationException. The response's own list is edited
                            // in place.
                            Iterator<AttachmentResponse.ObjBean.ResourcesBean> iterator = response.getObj().getResources().iterator();
                            while (iterator.hasNext()) {
                                AttachmentResponse.ObjBean.ResourcesBean resourcesBean = iterator.next();
                                if (!resourcesBean.isDisplay()) {
                                    iterator.remove();
                                }
                            }
                        }
                        return response;
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread(), true)
                .subscribe(new io.reactivex.functions.Consumer() {
                    @Override
                    public void accept(final Object o) {
                        showResult((AttachmentResponse) o);
                    }

                    public void showResult(AttachmentResponse response) {
                        if (getView() != null) {
                            // Nothing is sent once the view is gone. Otherwise a MessageEvent2 is
                            // obtained for the view with what 10040 and the response as obj.
                            MessageEvent2 messageEvent = MessageEvent2.obtain(getView());
                            messageEvent.what = 10040;
                            messageEvent.obj = response;
                            messageEvent.send();
                        }
                    }
                }, new io.reactivex.functions.Consumer() {
                    @Override
                    public void accept(final Object throwable) {
                        showError((Throwable) throwable);
                    }

                    // Fires only for exceptions raised inside the stream, for example a
                    // ClassCastException in a map step. It hides the loading indicator and toasts
                    // the throwable's message.
                    public void showError(Throwable throwable) {
                        if (getView() != null) {
                            getView().hideLoading();
                            getView().toast(throwable.getMessage());
                        }
                    }
                }));
    }
}
