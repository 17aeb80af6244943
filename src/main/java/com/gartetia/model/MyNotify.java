/*
 * Room entity for one notification schedule. NotificationLoaderService stores rows from the
 * server, and MyNotifyManager.setAlarm arms an alarm for a row. When the alarm fires, the text for
 * the current count is shown and count + 1 is saved. The tests show the timing: the alarm is armed
 * firstDelay minutes out at count 1 and nextDelay minutes out at later counts, and arming stops
 * once count passes maxCount.
 */
package com.gartetia.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One notification row from the JSON server, one row of the MyNotify table. count is the showing
 * that comes next, starting at 1; the message and deep link shown are picked by it.
 */
@Entity
public class MyNotify {

    @PrimaryKey
    private int id;
    /**
     * Room sets the stored value on every read. The initializer only applies to objects built
     * without setCount, which DatabaseTest's insert reads back as 1.
     */
    private int count = 1;
    /**
     * Showings run from 1 to maxCount. With maxCount 3, a row at count 3 is still armed and a row
     * at count 4 is not.
     */
    private int maxCount;
    // minutes
    private long firstDelay;
    /**
     * A row with delays 30 and 120 is armed 30 minutes out at count 1 and 120 minutes out at count
     * 3.
     */
    private long nextDelay;
    // "HH:mm-HH:mm"
    private String timePeriodOne;
    private String timePeriodTwo;
    private String timePeriodThree;
    /**
     * May hold {website_name}, which is replaced by websiteName from slots_db when shown. With
     * websiteName "Site", "Back to {website_name}" becomes "Back to Site".
     */
    private String messageOne;
    private String messageTwo;
    private String messageThree;
    private String imageLinkOne;
    private String imageLinkTwo;
    private String imageLinkThree;
    private String deepLinkOne;
    private String deepLinkTwo;
    private String deepLinkThree;
    /**
     * setAlarm arms nothing for a row with this false.
     */
    private boolean enabled;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }

    public int getCount() { return count; }
    public void setCount(int count) { this.count = count; }

    public int getMaxCount() { return maxCount; }
    public void setMaxCount(int maxCount) { this.maxCount = maxCount; }

    public long getFirstDelay() { return firstDelay; }
    public void setFirstDelay(long firstDelay) { this.firstDelay = firstDelay; }

    public long getNextDelay() { return nextDelay; }
    public void setNextDelay(long nextDelay) { this.nextDelay = nextDelay; }

    public String getTimePeriodOne() { return timePeriodOne; }
    public void setTimePeriodOne(String timePeriodOne) { this.timePeriodOne = timePeriodOne; }

    public String getTimePeriodTwo() { return timePeriodTwo; }
    public void setTimePeriodTwo(String timePeriodTwo) { this.timePeriodTwo = timePeriodTwo; }

    public String getTimePeriodThree() { return timePeriodThree; }
    public void setTimePeriodThree(String timePeriodThree) { this.timePeriodThree = timePeriodThree; }

    public String getMessageOne() { return messageOne; }
    public void setMessageOne(String messageOne) { this.messageOne = messageOne; }

    public String getMessageTwo() { return messageTwo; }
    public void setMessageTwo(String messageTwo) { this.messageTwo = messageTwo; }

    public String getMessageThree() { return messageThree; }
    public void setMessageThree(String messageThree) { this.messageThree = messageThree; }

    public String getImageLinkOne() { return imageLinkOne; }
    public void setImageLinkOne(String imageLinkOne) { this.imageLinkOne = imageLinkOne; }

    public String getImageLinkTwo() { return imageLinkTwo; }
    public void setImageLinkTwo(String imageLinkTwo) { this.imageLinkTwo = imageLinkTwo; }

    public String getImageLinkThree() { return imageLinkThree; }
    public void setImageLinkThree(String imageLinkThree) { this.imageLinkThree = imageLinkThree; }

    public String getDeepLinkOne() { return deepLinkOne; }
    public void setDeepLinkOne(String deepLinkOne) { this.deepLinkOne = deepLinkOne; }

    public String getDeepLinkTwo() { return deepLinkTwo; }
    public void setDeepLinkTwo(String deepLinkTwo) { this.deepLinkTwo = deepLinkTwo; }

    public String getDeepLinkThree() { return deepLinkThree; }
    public void setDeepLinkThree(String deepLinkThree) { this.deepLinkThree = deepLinkThree; }

    public boolean isEnabled() { return enabled; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }
}
