package com;

import com.meltavio.waterpaintcolorsketch.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Shared names and lists: the app folder on external storage, saved file names, effect textures.
 */
public class AppConstants {
    public static final String folderName = "WaterPaintSketch";
    public static final String albumFolder = folderName;
    public static final String filePrefix = "IMG_";
    public static int[] effectIds = {R.drawable.effect_1, R.drawable.effect_2, R.drawable.effect_3,
            R.drawable.effect_4, R.drawable.effect_5, R.drawable.effect_6};
    public static ArrayList<String> imageFiles = new ArrayList<>();

    /** Adds the jpg, jpeg and png files under dir, including its sub folders, to imageFiles. */
    public static void scanDirectory(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (file.isDirectory()) {
                scanDirectory(file);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                imageFiles.add(file.getAbsolutePath());
            }
        }
    }
}
