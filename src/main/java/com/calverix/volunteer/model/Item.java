package com.calverix.volunteer.model;

import java.io.Serializable;

/**
 * Base of the records that the server names by a numeric id.
 */
public class Item implements Serializable {
    private static final long serialVersionUID = 1L;

    protected long id;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
