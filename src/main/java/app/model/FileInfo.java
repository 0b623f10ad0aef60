/*
 * Holds one file's details as ready-made strings for FileInfoDialog; each field stays null until
 * its setter runs.
 */
package app.model;

/** What FileInfoDialog shows of one file, as text. */
public class FileInfo {

    private String name;
    /**
     * Has no getter; it is read only through getLocation.
     */
    private String path;
    private String size;
    private String duration;
    private String resolution;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /** The folder the file lies in. */
    public String getLocation() {
        // Keeps everything before the last slash: "/sdcard/Movies/a.mp4" gives "/sdcard/Movies".
        return path.substring(0, path.lastIndexOf('/'));
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }
}
