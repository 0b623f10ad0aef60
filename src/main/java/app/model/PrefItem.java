/*
 * Serializable so that a list of items can travel as an Intent extra. Each constructor fills only
 * its own fields. A media item leaves key null and value 0, while a preference leaves path, name
 * and title null. prepare and getFolder therefore suit media items only.
 */
package app.model;

import java.io.Serializable;

/**
 * A media file of a folder list (it travels in FOLDER_ITEMS), or a preference that PrefHelper
 * saves: an int value under a key.
 */
public class PrefItem implements Serializable {

    private String name;
    private String path;
    private String title;
    private long size;
    private int duration;
    private String key;
    private int value;

    public PrefItem(String path, String name, String title, long size, int duration) {
        this.path = path;
        this.name = name;
        this.title = title;
        this.size = size;
        this.duration = duration;
    }

    public PrefItem(String key, int value) {
        this.key = key;
        this.value = value;
    }

    /**
     * Fills the name from the path and the title from the name (less its extension) where they
     * are missing.
     */
    public void prepare() {
        if (name == null || name.isEmpty()) {
            // With no display name, the name becomes the last path segment:
            // "/sdcard/Music/song.mp3" gives "song.mp3".
            name = path.substring(path.lastIndexOf('/') + 1);
        }
        if (title == null || title.isEmpty()) {
            int dot = name.lastIndexOf('.');
            // Requiring dot > 0 keeps a leading-dot name such as ".mp3" whole instead of giving an
            // empty title; "song.mp3" gives "song".
            title = dot > 0 ? name.substring(0, dot) : name;
        }
    }

    public String getFolder() {
        // The path before its last slash, such as "/sdcard/Music". AllMediaFolderListActivity
        // groups items by this value.
        return path.substring(0, path.lastIndexOf('/'));
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTitle() {
        return title;
    }

    public long getSize() {
        return size;
    }

    public int getDuration() {
        return duration;
    }

    public String getKey() {
        return key;
    }

    public int getValue() {
        return value;
    }
}
