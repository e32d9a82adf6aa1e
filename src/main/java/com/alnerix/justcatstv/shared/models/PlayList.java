/*
 * Describes a playlist by id, name, client, thumbnail, item ids, child ids and a carousel flag. It
 * is Serializable but not parcelable. Equality and hashing use entity_id alone, so two objects
 * with the same id act as one key in sets and maps, and a playlist without an id equals only
 * itself.
 */
package com.alnerix.justcatstv.shared.models;

import java.io.Serializable;
import java.util.Objects;

/** A playlist of the catalogue: a category (itemIds), a container (children) or the "my_list" list. */
public class PlayList implements Serializable {
    private String entity_id, name, feature_client, thumbnail;
    private String[] itemIds, children;
    private boolean detailedCarousel;

    public PlayList() {
    }

    public String getEntity_id() {
        return entity_id;
    }

    public void setEntity_id(String entity_id) {
        this.entity_id = entity_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFeature_client() {
        return feature_client;
    }

    public void setFeature_client(String feature_client) {
        this.feature_client = feature_client;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String[] getItemIds() {
        return itemIds;
    }

    public void setItemIds(String[] itemIds) {
        this.itemIds = itemIds;
    }

    public String[] getChildren() {
        return children;
    }

    public void setChildren(String[] children) {
        this.children = children;
    }

    public boolean isDetailedCarousel() {
        return detailedCarousel;
    }

    public void setDetailedCarousel(boolean detailedCarousel) {
        this.detailedCarousel = detailedCarousel;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // A null entity_id makes this playlist unequal to every other object, including another
        // playlist with no id.
        if (!(o instanceof PlayList) || null == entity_id) return false;
        return entity_id.equals(((PlayList) o).entity_id);
    }

    @Override
    public int hashCode() {
        // A null id uses the identity hash, which stays consistent with equals because such an
        // object equals only itself. Since the hash follows entity_id, do not call setEntity_id on
        // a playlist while it is a key in a hash set or map.
        return null == entity_id ? System.identityHashCode(this) : Objects.hashCode(entity_id);
    }
}
