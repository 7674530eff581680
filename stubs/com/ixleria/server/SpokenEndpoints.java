package com.ixleria.server;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The spoken-English endpoints of the server stand-in. Lessons are rows of the table
 * "sentenceLessons" ({@code nodeId}, {@code productId}, {@code name}, {@code keywords}, {@code sentences}, {@code words}, in the app's shape) and the
 * phoneme codes of a word are rows of "wordPhones" ({@code wordName}, {@code phones}).
 *
 * <p>Scoring rule (a speech scorer is not rebuilt): an uploaded recording is a WAV file; it scores
 * 100 x its length in seconds / (0.4 s x the number of words of the text), at most 100, and 0 when
 * it is not a WAV file. Every word and phoneme of the text gets that score. Each upload is stored in
 * "recordings".
 */
class SpokenEndpoints implements StandInServer.Endpoints {

    private static final double SECONDS_PER_WORD = 0.4;

    @Override
    public void register(final StandInServer server) {
        final Store store = server.getStore();
        server.on("/ixleria/phonetic/sentence/detail/{nodeId}", new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Request request) {
                for (Map<String, Object> lesson : store.table("sentenceLessons")) {
                    if (((Number) lesson.get("nodeId")).longValue() == request.getLong("nodeId")) {
                        return StandInServer.ok(lesson);
                    }
                }
                return StandInServer.fail(404, "no such lesson");
            }
        });
        server.on("/ixleria/phonetic/sentence/lessons/{productId}", new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Request request) {
                List<Map<String, Object>> lessons = new ArrayList<>();
                for (Map<String, Object> lesson : store.table("sentenceLessons")) {
                    if (lesson.get("productId") != null
                            && ((Number) lesson.get("productId")).longValue() == request.getLong("productId")) {
                        Map<String, Object> bean = new LinkedHashMap<>();
                        bean.put("nodeId", lesson.get("nodeId"));
                        bean.put("name", lesson.get("name"));
                        bean.put("words", lesson.get("words"));
                        lessons.add(bean);
                    }
                }
                return StandInServer.ok(lessons);
            }
        });
        server.on("/ixleria/phonetic/sentence/eval", new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Request request) {
                String text = request.get("sentenceText");
                int score = score(store, request, text);
                List<Map<String, Object>> words = new ArrayList<>();
                for (String word : text.trim().split("\\s+")) {
                    Map<String, Object> bean = new LinkedHashMap<>();
                    bean.put("text", word);
                    bean.put("score", score);
                    words.add(bean);
                }
                Map<String, Object> obj = new LinkedHashMap<>();
                obj.put("usertext", text);
                obj.put("sentScore", score);
                obj.put("wordsList", words);
                return StandInServer.ok(obj);
            }
        });
        server.on("/recordings/{index}", new Recording(store));
        server.on("/ixleria/phonetic/words/eval", new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Request request) {
                String word = request.get("wordText");
                int score = score(store, request, word);
                List<Map<String, Object>> phones = new ArrayList<>();
                for (Map<String, Object> row : store.table("wordPhones")) {
                    if (word.equals(row.get("wordName"))) {
                        for (Object code : (List<?>) row.get("phones")) {
                            Map<String, Object> phone = new LinkedHashMap<>();
                            phone.put("phone", code);
                            phone.put("score", score);
                            phones.add(phone);
                        }
                    }
                }
                Map<String, Object> obj = new LinkedHashMap<>();
                obj.put("usertext", word);
                obj.put("wordScore", score);
                obj.put("phoneList", phones);
                obj.put("userAudioUrl", server.getBaseUrl() + "recordings/" + (store.table("recordings").size() - 1));
                return StandInServer.ok(obj);
            }
        });
    }

    /** Serves a stored recording. */
    private static final class Recording implements StandInServer.Endpoint {
        private final Store store;

        Recording(Store store) {
            this.store = store;
        }

        @Override
        public Object handle(StandInServer.Request request) {
            return store.table("recordings").get((int) request.getLong("index")).get("audio");
        }
    }

    /** Stores the upload and scores it by the rule above. */
    private static int score(Store store, StandInServer.Request request, String text) {
        byte[] wav = request.getFile("files");
        int score = 0;
        if (wav != null && wav.length > 44 && new String(wav, 0, 4).equals("RIFF")) {
            ByteBuffer header = ByteBuffer.wrap(wav, 0, 44).order(ByteOrder.LITTLE_ENDIAN);
            double seconds = (double) header.getInt(40) / header.getInt(28);
            int words = text.trim().split("\\s+").length;
            score = (int) Math.min(100, Math.round(100 * seconds / (SECONDS_PER_WORD * words)));
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("sid", request.get("sid"));
        row.put("text", text);
        row.put("audio", wav);
        row.put("score", score);
        store.table("recordings").add(row);
        return score;
    }
}
