/*
 * Holds a pending item's acquire state, source text, professional flag and notification timestamp.
 * It has no JSON constructor, so these are filled through the setters or the public fields.
 */
package com.calverix.volunteer.model;

import java.io.Serializable;

public class Untranslate extends Item implements Serializable {
    private static final long serialVersionUID = -3807801979202915571L;

    public int acquire_status;
    public String from_content;
    public String professional;
    public long noti_timestamp;

    public boolean isProfessional() {
        // True only for the string "1" in any case; null or any other value, such as "0", gives
        // false.
        return "1".equalsIgnoreCase(professional);
    }

    public boolean isAcquired() {
        // Any acquire_status other than 1, including the default 0, counts as not acquired.
        return acquire_status == 1;
    }

    public void setAcquire_status(int acquire_status) {
        this.acquire_status = acquire_status;
    }

    public String getFrom_content() {
        return from_content;
    }

    public String getProfessional() {
        return professional;
    }

    public void setProfessional(String professional) {
        this.professional = professional;
    }

    public void setFrom_content(String from_content) {
        this.from_content = from_content;
    }

    public long getNoti_timestamp() {
        return noti_timestamp;
    }

    public void setNoti_timestamp(long noti_timestamp) {
        this.noti_timestamp = noti_timestamp;
    }

    @Override
    public String toString() {
        // Prints id, noti_timestamp, acquire_status and from_content, each quoted; professional is
        // not shown.
        return "Untranslate{" +
                "id='" + id + '\'' +
                "noti_timestamp='" + noti_timestamp + '\'' +
                ", acquire_status='" + acquire_status + '\'' +
                ", from_content='" + from_content + '\'' +
                '}';
    }
}
