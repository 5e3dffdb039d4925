// Stand-in for the app's REST server (which can't be had here): its info materials area.
package com.elberex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * {@code GET infos}: the categories with their subcategories and materials;
 * {@code POST infos/statistic}: takes the user's view dates and favourites and answers all the
 * user's marks (view dates, favourites, new ids), where what was viewed is no longer new. Seeded
 * from stubs/server/seed/infos.json, the marks per login.
 */
final class Infos implements Area {

    private final StubServer server;
    private final JsonArray categories;
    private final JsonObject seedMarks;
    private final Map<Integer, Marks> marks = new HashMap<>();

    Infos(StubServer server) throws IOException {
        this.server = server;
        JsonObject seed = StubServer.seed("infos");
        categories = seed.getAsJsonArray("categories");
        seedMarks = seed.getAsJsonObject("marks");
    }

    @Override
    public Answer answer(Call call) {
        if (call.is("GET", "infos")) {
            JsonArray answer = categories.deepCopy();
            for (JsonElement category : answer) {
                for (JsonElement subcategory : category.getAsJsonObject().getAsJsonArray("subcategories")) {
                    for (JsonElement element : subcategory.getAsJsonObject().getAsJsonArray("materials")) {
                        JsonObject material = element.getAsJsonObject();
                        material.add("subcategoryId", subcategory.getAsJsonObject().get("id"));
                        if (material.has("file")) {
                            material.addProperty("url", server.fileUrl(material.remove("file").getAsString()));
                        }
                    }
                }
            }
            return Answer.success(answer);
        }
        if (call.is("POST", "infos/statistic")) {
            Marks user = marks(call.user);
            user.take(call.body.getAsJsonObject());
            return Answer.success(user.toJson());
        }
        return null;
    }

    @Override
    public Map<String, Integer> isNew(Account user) {
        return Map.of("infos", marks(user).materialsIsNewId.size());
    }

    private Marks marks(Account user) {
        return marks.computeIfAbsent(user.id, id -> new Marks(seedMarks.getAsJsonObject(user.login)));
    }

    /**
     * One user's marks, read and written in the shape the app sends them.
     */
    private static final class Marks {
        final Map<Integer, Long> categoriesViewDate = new TreeMap<>();
        final Map<Integer, Long> materialsViewDate = new TreeMap<>();
        final Map<Integer, Integer> materialsIsFavorite = new TreeMap<>();
        final Set<Integer> categoriesIsNewId = new TreeSet<>();
        final Set<Integer> materialsIsNewId = new TreeSet<>();

        Marks(JsonObject seed) {
            if (seed != null) {
                for (JsonElement id : list(seed, "categoriesIsNewId")) {
                    categoriesIsNewId.add(id.getAsInt());
                }
                for (JsonElement id : list(seed, "materialsIsNewId")) {
                    materialsIsNewId.add(id.getAsInt());
                }
                take(seed);
            }
        }

        /**
         * Takes the view dates and favourites; a category or material with a view date is no
         * longer new. The new ids are the server's own.
         */
        void take(JsonObject sent) {
            viewDates(list(sent, "categoriesViewDate"), categoriesViewDate, categoriesIsNewId);
            viewDates(list(sent, "materialsViewDate"), materialsViewDate, materialsIsNewId);
            for (JsonElement element : list(sent, "materialsIsFavorite")) {
                JsonObject favorite = element.getAsJsonObject();
                materialsIsFavorite.put(favorite.get("id").getAsInt(), favorite.get("isFavorite").getAsInt());
            }
        }

        JsonObject toJson() {
            JsonObject json = new JsonObject();
            json.add("categoriesViewDate", views(categoriesViewDate));
            json.add("materialsViewDate", views(materialsViewDate));
            JsonArray favorites = new JsonArray();
            materialsIsFavorite.forEach((id, isFavorite) -> {
                JsonObject favorite = new JsonObject();
                favorite.addProperty("id", id);
                favorite.addProperty("isFavorite", isFavorite);
                favorites.add(favorite);
            });
            json.add("materialsIsFavorite", favorites);
            json.add("categoriesIsNewId", ids(categoriesIsNewId));
            json.add("materialsIsNewId", ids(materialsIsNewId));
            return json;
        }

        private static void viewDates(JsonArray sent, Map<Integer, Long> viewDates, Set<Integer> isNew) {
            for (JsonElement element : sent) {
                int id = element.getAsJsonObject().get("id").getAsInt();
                viewDates.put(id, element.getAsJsonObject().get("viewDate").getAsLong());
                isNew.remove(id);
            }
        }

        private static JsonArray views(Map<Integer, Long> viewDates) {
            JsonArray views = new JsonArray();
            viewDates.forEach((id, viewDate) -> {
                JsonObject view = new JsonObject();
                view.addProperty("id", id);
                view.addProperty("viewDate", viewDate);
                views.add(view);
            });
            return views;
        }

        private static JsonArray ids(Set<Integer> ids) {
            JsonArray array = new JsonArray();
            ids.forEach(array::add);
            return array;
        }

        private static JsonArray list(JsonObject json, String name) {
            JsonElement list = json.get(name);
            return list == null || list.isJsonNull() ? new JsonArray() : list.getAsJsonArray();
        }
    }
}
