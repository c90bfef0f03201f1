package com.chad.library.adapter.base.entity;

// Small stand-in for the outside RecyclerView adapter-helper library, written from the app's calls:
// one row of a sectioned list, either a header with its text or an item wrapping t.

public abstract class SectionEntity<T> {
    public boolean isHeader;
    public T t;
    public String header;

    public SectionEntity(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.header = header;
    }

    public SectionEntity(T t) {
        this.t = t;
    }
}
