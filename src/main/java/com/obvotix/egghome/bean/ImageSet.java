/*
 * Describes one media folder with a cover item and its list of items. Equality uses only path and
 * name, so the cover and the items never affect it.
 */
package com.obvotix.egghome.bean;

import java.util.List;

/**
 * A folder of pictures or videos; folders are the same when name and path match.
 */
public class ImageSet {
    private String name;
    private String path;
    private ImageItem cover;
    private List<ImageItem> imageItems;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * No getter exists for path; only equals and hashCode read it, so changing it while the set is
     * in a hash collection loses the set there.
     */
    public void setPath(String path) {
        this.path = path;
    }

    public ImageItem getCover() {
        return cover;
    }

    public void setCover(ImageItem cover) {
        this.cover = cover;
    }

    public List<ImageItem> getImageItems() {
        return imageItems;
    }

    public void setImageItems(List<ImageItem> imageItems) {
        this.imageItems = imageItems;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ImageSet)) {
            return false;
        }
        ImageSet other = (ImageSet) o;
        return (path == null ? other.path == null : path.equals(other.path))
                && (name == null ? other.name == null : name.equals(other.name));
    }

    @Override
    public int hashCode() {
        // Path hash times 31 plus name hash, each counted as 0 when null; for example, both null
        // gives 0.
        return (path == null ? 0 : path.hashCode()) * 31 + (name == null ? 0 : name.hashCode());
    }
}
