/*
 * loadProvinces parses the bundled list once and caches it under the instance lock. getProvinces,
 * getLetters and search wrap their work in Observable.fromCallable, so nothing is read until a
 * subscriber subscribes, and the work runs on the subscriber's scheduler. search filters every
 * city of every province, then group sorts the matches into buckets by the first letter of their
 * pinyin. getLetters is search with an empty key.
 */
package com.lordevel.app.manager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lordevel.app.act.CustomApplication;
import com.lordevel.app.model.City;
import com.lordevel.app.model.Letter;
import com.lordevel.app.model.Province;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Callable;

import rx.Observable;

/**
 * <p>The city data of the city picker, read once from the bundled asset cities.json (provinces
 * with their cities and each city's pinyin): provinces, cities grouped A-Z by the first letter of
 * their pinyin, and keyword search.</p>
 */
public class CityManager {

    private static final String ASSET = "cities.json";

    private static CityManager instance;

    private List<Province> provinces;

    public static synchronized CityManager getInstance() {
        if (instance == null) {
            instance = new CityManager();
        }
        return instance;
    }

    /**
     * synchronized so two subscribers on different threads parse the asset only once; if open or
     * parsing throws, provinces stays null and the next call tries again.
     */
    private synchronized List<Province> loadProvinces() throws IOException {
        if (provinces == null) {
            InputStream in = CustomApplication.getInstance().getAssets().open(ASSET);
            // try-with-resources closes the reader, and with it the asset stream, even when
            // parsing throws.
            try (Reader reader = new InputStreamReader(in, "UTF-8")) {
                provinces = new Gson().fromJson(reader, new TypeToken<List<Province>>() {
                }.getType());
            }
        }
        return provinces;
    }

    public Observable<List<Province>> getProvinces() {
        return Observable.fromCallable(new Callable<List<Province>>() {
            @Override
            public List<Province> call() throws Exception {
                return loadProvinces();
            }
        });
    }

    /** Every city, grouped under the letters that have cities, A to Z. */
    public Observable<List<Letter>> getLetters() {
        return search("");
    }

    /**
     * Cities whose name contains key or whose pinyin starts with it (ignoring case), grouped like
     * getLetters. An empty key matches every city.
     */
    public Observable<List<Letter>> search(final String key) {
        return Observable.fromCallable(new Callable<List<Letter>>() {
            @Override
            public List<Letter> call() throws Exception {
                // The key is trimmed and lower-cased with Locale.US, the same way matches
                // lower-cases each city, so " BJ " is compared as "bj".
                String keyword = key.trim().toLowerCase(Locale.US);
                List<City> matches = new ArrayList<>();
                for (Province province : loadProvinces()) {
                    for (City city : province.cities) {
                        if (matches(city, keyword)) matches.add(city);
                    }
                }
                return group(matches);
            }
        });
    }

    private static boolean matches(City city, String keyword) {
        // Name matches anywhere but pinyin only at the start: the key "shang" matches the pinyin
        // "shanghai", but "hai" does not.
        return keyword.isEmpty()
                || city.name.toLowerCase(Locale.US).contains(keyword)
                || city.pinyin.toLowerCase(Locale.US).startsWith(keyword);
    }

    private static List<Letter> group(List<City> cities) {
        // A TreeMap keeps the letter keys in string order, so the result runs A to Z and holds
        // only letters that have matches.
        Map<String, List<City>> byLetter = new TreeMap<>();
        for (City city : cities) {
            // Every city needs a non-empty pinyin, since substring(0, 1) throws on an empty one.
            String first = city.pinyin.substring(0, 1).toUpperCase(Locale.US);
            List<City> list = byLetter.get(first);
            if (list == null) {
                list = new ArrayList<>();
                byLetter.put(first, list);
            }
            list.add(city);
        }
        List<Letter> letters = new ArrayList<>();
        for (Map.Entry<String, List<City>> entry : byLetter.entrySet()) {
            List<City> list = entry.getValue();
            Collections.sort(list, new Comparator<City>() {
                @Override
                public int compare(City a, City b) {
                    // Within a letter, cities are ordered by their whole pinyin, ignoring case:
                    // "baoding" comes before "beijing".
                    return a.pinyin.compareToIgnoreCase(b.pinyin);
                }
            });
            Letter letter = new Letter();
            letter.name = entry.getKey();
            letter.citys = list;
            letters.add(letter);
        }
        return letters;
    }
}
