package com.obnonor.maker.model;

import java.io.File;

/**
 * A saved or cached image file shown in the offline and saved lists.
 */
public class FileImage {

    /**
     * Fixed at construction. Nothing here checks that the file exists.
     */
    private final File file;

    public FileImage(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }
}
