/*
 * Serializable Gson model of a sport, with the snake_case keys for the two durations and the count
 * mapped by @SerializedName. Unlike Field, equals and hashCode compare all five members. Null
 * members count as equal to each other, so a sport built with only some values set can still equal
 * another one.
 */
package it.seltador.mobile.android.common.model.field;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Sport implements Serializable {

    private Integer id;

    private String name;

    @SerializedName("match_duration")
    private Integer matchDuration;

    @SerializedName("time_duration")
    private Integer timeDuration;

    @SerializedName("number_of_times")
    private Integer numberOfTimes;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getMatchDuration() {
        return matchDuration;
    }

    public void setMatchDuration(Integer matchDuration) {
        this.matchDuration = matchDuration;
    }

    public Integer getTimeDuration() {
        return timeDuration;
    }

    public void setTimeDuration(Integer timeDuration) {
        this.timeDuration = timeDuration;
    }

    public Integer getNumberOfTimes() {
        return numberOfTimes;
    }

    public void setNumberOfTimes(Integer numberOfTimes) {
        this.numberOfTimes = numberOfTimes;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Sport sport = (Sport) o;

        // Each check uses the same null-safe rule. A non-null value must equal the other's, and a
        // null value matches only a null.
        if (id != null ? !id.equals(sport.id) : sport.id != null) return false;
        if (name != null ? !name.equals(sport.name) : sport.name != null) return false;
        if (matchDuration != null ? !matchDuration.equals(sport.matchDuration) : sport.matchDuration != null)
            return false;
        if (timeDuration != null ? !timeDuration.equals(sport.timeDuration) : sport.timeDuration != null)
            return false;
        // The double negation returns true exactly when numberOfTimes matches under that rule. It
        // is reached only after the other four members have already matched.
        return !(numberOfTimes != null ? !numberOfTimes.equals(sport.numberOfTimes) : sport.numberOfTimes != null);

    }

    /**
     * Folds the five members with multiplier 31, counting a null as 0. For example, id 1 with
     * everything else null gives 31^4 = 923521, consistent with equals.
     */
    @Override
    public int hashCode() {
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (matchDuration != null ? matchDuration.hashCode() : 0);
        result = 31 * result + (timeDuration != null ? timeDuration.hashCode() : 0);
        result = 31 * result + (numberOfTimes != null ? numberOfTimes.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Sport{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", matchDuration=" + matchDuration +
                ", timeDuration=" + timeDuration +
                ", numberOfTimes=" + numberOfTimes +
                '}';
    }
}
