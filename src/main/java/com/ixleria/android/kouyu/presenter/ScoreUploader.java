/*
 * Uploads a recorded audio file with its text for scoring and reports the outcome to the attached
 * view as a MessageEvent2. Each send builds a multipart part from the file and a map holding the
 * session id and the text. It passes the map through getRequestMap and runs the call through
 * NetworkManager's RxJava request. Word uploads retry on some failures by calling themselves with
 * a lower count, while sentence uploads never retry. If the file is missing, or the view has
 * detached when a callback runs, nothing is reported.
 */
package com.ixleria.android.kouyu.presenter;

import com.ixleria.android.IxleriaApp;
import com.ixleria.android.RequestCallback2;
import com.ixleria.android.api.IxleriaApi;
import com.ixleria.android.mvp.MessageEvent2;
import com.ixleria.android.kouyu.model.SentResponse;
import com.ixleria.android.kouyu.spoken.model.WordResponse;
import com.ixleria.android.utils.UserUtils;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ScoreUploader extends ScoreRequester {
    private IxleriaApi.ApiService scoreApi;

    public ScoreUploader() {
        scoreApi = IxleriaApi.getService();
    }

    @Override
    public void sendWord(final String path, final String text) {
        // Starts with a count of 2, so a word gets at most three attempts.
        uploadWord(path, text, 2);
    }

    private void uploadWord(final String path, final String text, final int retryCount) {
        final File aacFile = new File(path);
        if (aacFile.exists()) {
            // The whole file becomes the body of a form part named files, with the file's own
            // name.
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), aacFile);
            MultipartBody.Part body = MultipartBody.Part.createFormData("files", aacFile.getName(), requestBody);
            Map<String, String> paramsMap = new HashMap<>();
            paramsMap.put("sid", UserUtils.getSid());
            paramsMap.put("wordText", text);
            // The remaining retry count is sent to the server as well: "2" on the first attempt,
            // then "1" and "0".
            paramsMap.put("retryCount", retryCount + "");
            Map<String, String> map = NetworkManager.getInstance(IxleriaApp.getInstance()).getRequestMap(paramsMap);
            Observable<WordResponse> wordCall = scoreApi.evaluateWord(map, body);
            NetworkManager.getInstance(IxleriaApp.getInstance()).requestByRxJava(wordCall, new RequestCallback2<WordResponse>() {
                @Override
                public void onRequestPre() {

                }

                @Override
                public void onRequestError(IxleriaException e) {
                    if (getView() != null) {
                        // 超时、连接异常、网络异常时重试
                        if (retryCount > 0 && (e != null && e.a() != null && (e.a().contains("请求超时") || e.a().contains("连接异常") || e.a().contains("网络异常")))) {
                            uploadWord(path, text, retryCount - 1);
                        } else {
                            MessageEvent2 messageEvent2 = MessageEvent2.obtain();
                            messageEvent2.what = 70017;
                            getView().handleMessage(messageEvent2);
                        }
                    }
                }

                @Override
                public void requestSuccess(WordResponse response) {
                    handleWord(response);
                }

                // A null obj is replaced by a placeholder with an empty phone list, score 0 and an
                // empty audio URL. The view therefore always gets 70016 with a non-null obj
                // carrying the user's text.
                public void handleWord(WordResponse response) {
                    if (getView() != null) {
                        MessageEvent2 messageEvent2 = MessageEvent2.obtain();
                        if (response.getObj() != null) {
                            response.getObj().setUsertext(text);
                            messageEvent2.data = response;
                        } else {
                            WordResponse.ObjBean objBean = new WordResponse.ObjBean();
                            objBean.setPhoneList(new ArrayList<>());
                            objBean.setUsertext(text);
                            objBean.setWordScore(0);
                            objBean.setUserAudioUrl("");
                            response.setObj(objBean);
                            messageEvent2.data = response;
                        }
                        messageEvent2.what = 70016;
                        getView().handleMessage(messageEvent2);
                    }
                }

                @Override
                public void onRequestComplete() {

                }
            });
        }
    }

    @Override
    public void sendSentence(String path, final String text) {
        final File aacFile = new File(path);
        // A missing file returns silently, with no message to the view.
        if (aacFile.exists()) {
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), aacFile);
            MultipartBody.Part body = MultipartBody.Part.createFormData("files", aacFile.getName(), requestBody);
            Map<String, String> paramsMap = new HashMap<>();
            paramsMap.put("sid", UserUtils.getSid());
            paramsMap.put("sentenceText", text);
            Map<String, String> map = NetworkManager.getInstance(IxleriaApp.getInstance()).getRequestMap(paramsMap);
            Observable<SentResponse> sentResponseCall = scoreApi.evaluateSentence(map, body);
            NetworkManager.getInstance(IxleriaApp.getInstance()).requestByRxJava(sentResponseCall, new RequestCallback2<SentResponse>() {
                @Override
                public void onRequestPre() {

                }

                @Override
                public void onRequestError(IxleriaException e) {
                    // Any error posts 70019 with no data, the same code a response without an obj
                    // produces.
                    if (getView() != null) {
                        MessageEvent2 messageEvent2 = MessageEvent2.obtain();
                        messageEvent2.what = 70019;
                        getView().handleMessage(messageEvent2);
                    }
                }

                @Override
                public void requestSuccess(SentResponse response) {
                    handleSentence(response);
                }

                public void handleSentence(SentResponse response) {
                    if (getView() != null) {
                        MessageEvent2 messageEvent2 = MessageEvent2.obtain();
                        // Copies the user's text onto the result before it is handed over with
                        // 70018.
                        if (response.getObj() != null) {
                            response.getObj().setUsertext(text);
                            messageEvent2.data = response;
                            messageEvent2.what = 70018;
                        } else {
                            messageEvent2.what = 70019;
                        }
                        getView().handleMessage(messageEvent2);
                    }
                }

                @Override
                public void onRequestComplete() {

                }
            });
        }
    }

}
