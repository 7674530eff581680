/*
 * Loads local learning records off the main thread and delivers them to the attached view as
 * MessageEvent2 events with code 10021. loadProducts reads per-product records from
 * VideoProcessUploader, fills each product's display name from the locally cached course list,
 * drops products without a name, then sums the unsynced counts. loadVideos reads one product's
 * video records, drops unnamed ones, and sends the full list together with the not-yet-uploaded
 * subset. Each subscription is passed to addSubscrebe as soon as it starts.
 */
package com.ixleria.android.home.my.learningrecord;

import android.text.TextUtils;

import com.ixleria.android.home.course.data.CourseListLocalSource;
import com.ixleria.android.model.LearningRecordProduct;
import com.ixleria.android.model.SharkModel;
import com.ixleria.android.model.entry.ProductList;
import com.ixleria.android.model.entry.VideoProcess;
import com.ixleria.android.mvp.MessageEvent2;
import com.ixleria.android.player.VideoProcessUploader;
import com.ixleria.android.utils.UserUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LocalRecordPresenter extends LearningRecordPresenter {

    @Override
    void loadProducts() {
        // Emits a single list and never completes; the isDisposed check keeps it from emitting
        // after the subscriber has been disposed.
        Observable.create(new io.reactivex.ObservableOnSubscribe<List<LearningRecordProduct>>() {
            @Override
            public void subscribe(ObservableEmitter<List<LearningRecordProduct>> e) {
                VideoProcessUploader uploader = new VideoProcessUploader();
                List<LearningRecordProduct> products = uploader.getRecordProducts();

                if (e != null && !e.isDisposed()) {
                    e.onNext(products);
                }
            }
        }).map(new Function<List<LearningRecordProduct>, List<LearningRecordProduct>>() {
            @Override
            public List<LearningRecordProduct> apply(List<LearningRecordProduct> products) {
                // Names are looked up in the course list cached for the current user id; a product
                // with no cached entry keeps whatever name it already had.
                CourseListLocalSource localSource = new CourseListLocalSource(UserUtils.getUserId());
                for (LearningRecordProduct product : products) {
                    ProductList productList = localSource.findProductList(product.productId);
                    if (productList != null) {
                        String productName = "";
                        // Type 2 takes the name from the Ixleria model. For type 1, course type 1
                        // joins the parent and child names, for example "A--B", and any other
                        // course type uses the model name alone. Any other product type gets an
                        // empty name.
                        if (productList.getType() == 2) {
                            productName = productList.getIxleriaModel().getName();
                        } else if (productList.getType() == 1) {
                            SharkModel model = productList.getSharkModel();
                            if (model.getCourseType() == 1) {
                                productName = model.getpModel().getName() + "--" + model.getName();
                            } else {
                                productName = model.getName();
                            }
                        }
                        product.productName = productName;
                    }
                }

                return products;
            }
        }).map(new Function<List<LearningRecordProduct>, List<LearningRecordProduct>>() {
            // Drops products whose name is null or empty, which includes those given an empty name
            // above. Removal goes through the iterator so the list can shrink during the loop.
            @Override
            public List<LearningRecordProduct> apply(List<LearningRecordProduct> products) {
                if (products != null) {
                    for (Iterator<LearningRecordProduct> it = products.iterator(); it.hasNext(); ) {
                        String name = it.next().productName;
                        if (TextUtils.isEmpty(name)) {
                            it.remove();
                        }
                    }
                }

                return products;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        addSubscrebe(disposable);
                    }
                })
                .subscribe(new Consumer<List<LearningRecordProduct>>() {
                    @Override
                    public void accept(List<LearningRecordProduct> records) {

                        // For noUploadCount values 2, 0 and 3 the sum is 5, giving flag true and
                        // arg 5; all zeros give flag false.
                        int unupload = 0;
                        for (LearningRecordProduct record : records) {
                            unupload += record.noUploadCount;
                        }

                        MessageEvent2 event = MessageEvent2.obtain(getView());
                        event.what = 10021;
                        event.data = records;
                        event.flag = unupload > 0;
                        event.arg = unupload;
                        event.send();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // On error no message is sent, so the view keeps its current list.
                        throwable.toString();
                    }
                });
    }

    @Override
    public void loadVideos(final long productId) {
        Observable.create(new io.reactivex.ObservableOnSubscribe<List<VideoProcess>>() {
            @Override
            public void subscribe(ObservableEmitter<List<VideoProcess>> e) {
                VideoProcessUploader uploader = new VideoProcessUploader();
                List<VideoProcess> videos = uploader.getVideoProcesses(productId);

                if (e != null && !e.isDisposed()) {
                    e.onNext(videos);
                }

            }
        }).map(new Function<List<VideoProcess>, List<VideoProcess>>() {
            @Override
            public List<VideoProcess> apply(List<VideoProcess> videoProcesses) {
                // Unnamed videos are removed before both lists are built, so neither tab shows
                // them.
                for (Iterator<VideoProcess> it = videoProcesses.iterator(); it.hasNext(); ) {
                    String name = it.next().getVideoName();
                    if (TextUtils.isEmpty(name)) {
                        it.remove();
                    }
                }

                return videoProcesses;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        addSubscrebe(disposable);
                    }
                })
                .subscribe(new Consumer<List<VideoProcess>>() {
                    @Override
                    public void accept(List<VideoProcess> videos) {
                        // Nothing is sent once the view is gone. For 4 videos with 1 uploaded,
                        // data holds all 4 and arg a new list of the 3 not uploaded.
                        if (getView() != null) {
                            List<VideoProcess> result = new ArrayList<>();
                            for (VideoProcess video : videos) {
                                if (!video.getIsUpload()) {
                                    result.add(video);
                                }
                            }

                            MessageEvent2 event = MessageEvent2.obtain(getView());
                            event.what = 10021;
                            event.data = videos;
                            event.arg = result;
                            event.send();
                        }
                    }
                }, new Consumer<Throwable>() {
                    // Errors are dropped and no message is sent.
                    @Override
                    public void accept(Throwable throwable) {
                    }
                });
    }
}
