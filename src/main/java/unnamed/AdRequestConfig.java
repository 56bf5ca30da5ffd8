/*
 * Immutable holder for an ad request's targeting data: birth date, gender, keyword set,
 * child-directed flag and location. The constructor sets each of them once, and nothing changes
 * them afterwards.
 */
package unnamed;

import android.location.Location;

import java.util.Date;
import java.util.Set;

@Deprecated
public class AdRequestConfig {

    private final Date birthday;
    private final MediationTypes.Gender gender;
    private final Set<String> keywords;
    private final boolean childDirected;
    private final Location location;

    public AdRequestConfig(Date birthday, MediationTypes.Gender gender, Set<String> keywords, boolean childDirected, Location location) {
        this.birthday = birthday;
        this.gender = gender;
        this.keywords = keywords;
        this.childDirected = childDirected;
        this.location = location;
    }
}
