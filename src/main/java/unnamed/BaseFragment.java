/*
 * Lets fragments get their host activity as a given type, with null in place of a failed cast.
 */
package unnamed;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {

    /**
     * The host activity when it is of the given type, else null.
     */
    public <T> T getActivityAs(Class<T> type) {
        return type.isInstance(getActivity()) ? type.cast(getActivity()) : null;
    }
}
