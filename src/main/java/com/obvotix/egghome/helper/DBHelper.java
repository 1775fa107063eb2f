/*
 * Prepares and reads the city list from a CSV kept in the app's private files directory.
 * copyDBFile must run before getAllCities, which otherwise finds no file and returns an empty
 * list. Both methods do file I/O on the calling thread and report I/O failure only through an
 * empty or missing result, not by throwing.
 */
package com.obvotix.egghome.helper;

import android.content.Context;
import android.text.TextUtils;

import com.obvotix.egghome.bean.City;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The bundled city list (assets/cities.csv, one "name,pinyin" per line): copied into the app's
 * files once, then read from there sorted by pinyin.
 */
public class DBHelper {
    private static final String DB_NAME = "cities.csv";

    private final Context mContext;
    private final File mFile;

    public DBHelper(Context context) {
        mContext = context;
        mFile = new File(context.getFilesDir(), DB_NAME);
    }

    /**
     * Copies the bundled file unless a copy is already there.
     */
    public void copyDBFile() {
        // An existing copy is never refreshed, so a changed asset is not picked up while the old
        // file remains.
        if (mFile.exists()) {
            return;
        }
        // Copying into a .tmp file and renaming at the end means an interrupted copy never leaves
        // a partial cities.csv that the exists check above would accept.
        File tmp = new File(mFile.getPath() + ".tmp");
        try (InputStream in = mContext.getAssets().open(DB_NAME);
             OutputStream out = new FileOutputStream(tmp)) {
            byte[] buffer = new byte[4096];
            int n;
            // read returns -1 at the end of the stream; the loop also stops on 0, which a blocking
            // read gives only for an empty buffer.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // The partial temp file is removed and the method returns quietly, so the next call
            // tries the copy again.
            tmp.delete();
            return;
        }
        tmp.renameTo(mFile);
    }

    /**
     * All cities of the copied file sorted by pinyin; empty when the file could not be read.
     */
    public List<City> getAllCities() {
        List<City> cities = new ArrayList<>();
        // UTF-8 is named explicitly so city names decode the same whatever the device's default
        // charset.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(mFile), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // A line must split into exactly two non-empty parts: "Beijing, beijing" gives
                // name Beijing and pinyin beijing after trimming, while "a,b,c", a blank line or
                // "a," are skipped, the last because split drops the trailing empty part and
                // leaves one.
                String[] parts = line.trim().split(",");
                if (parts.length == 2 && !TextUtils.isEmpty(parts[0]) && !TextUtils.isEmpty(parts[1])) {
                    cities.add(new City(parts[0].trim(), parts[1].trim()));
                }
            }
        } catch (IOException e) {
            // If the file cannot be opened the list is empty; a failure partway through returns
            // the cities read so far, unsorted.
            return cities;
        }
        Collections.sort(cities, new Comparator<City>() {
            @Override
            public int compare(City a, City b) {
                // String.compareTo orders by UTF-16 code units, so it is case-sensitive: "Beijing"
                // sorts before "anqing" because 'B' comes before 'a'.
                return a.getPinyin().compareTo(b.getPinyin());
            }
        });
        return cities;
    }
}
