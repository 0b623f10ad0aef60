/*
 * An unchangeable record of one folder, set once by the constructor. It holds the folder's last
 * path segment as its name, its full path, the summed milliseconds and bytes of its files, and
 * their count.
 */
package app.model;

/** A folder of media files with its totals, as FolderInfoDialog shows it. */
public class FolderInfo {

    private final String name;
    private final String path;
    /**
     * A long, so that a total over many files' int durations fits.
     */
    private final long duration;
    private final long size;
    private final int fileCount;

    public FolderInfo(String name, String path, long duration, long size, int fileCount) {
        this.name = name;
        this.path = path;
        this.duration = duration;
        this.size = size;
        this.fileCount = fileCount;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public long getDuration() {
        return duration;
    }

    public long getSize() {
        return size;
    }

    public int getFileCount() {
        return fileCount;
    }
}
