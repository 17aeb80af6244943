/*
 * Room entity for the MyNotification table. Room builds instances with the no-argument constructor
 * and fills each column through the setters.
 */
package com.gartetia.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A stored notification, one row of the MyNotification table.
 */
@Entity
public class MyNotification {

    @PrimaryKey
    private int id;
    private String title;
    private String message;
    private String repeatMessage;
    /**
     * Kept in an integer column, so it is stored as 0 or 1.
     */
    private boolean enabled;
    private int repeatCount;
    /**
     * A long column. DatabaseTest stores 1 << 40, which is beyond int range, and reads it back.
     */
    private long lastShown;
    private int shownCount;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }

    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }

    public String getRepeatMessage() { return repeatMessage; }
    public void setRepeatMessage(String repeatMessage) { this.repeatMessage = repeatMessage; }

    public boolean isEnabled() { return enabled; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }

    public int getRepeatCount() { return repeatCount; }
    public void setRepeatCount(int repeatCount) { this.repeatCount = repeatCount; }

    public long getLastShown() { return lastShown; }
    public void setLastShown(long lastShown) { this.lastShown = lastShown; }

    public int getShownCount() { return shownCount; }
    public void setShownCount(int shownCount) { this.shownCount = shownCount; }
}
