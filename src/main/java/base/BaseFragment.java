package base;

import androidx.fragment.app.Fragment;

import refresh.Refreshable;

/**
 * Base of the app's content fragments (home, the production pages). A fragment with content to
 * reload overrides onRefresh; the others ignore the host's request.
 */
public abstract class BaseFragment extends Fragment implements Refreshable {

    @Override
    public void onRefresh() {
    }
}
