/*
 * Base fragment that hands view setup to subclasses. onAttach stores the host as an AbsUI.
 * onCreateView inflates the layout id from bindFMLayout, and onViewCreated passes that view to
 * bindFMValue. Both view callbacks are final, so subclasses plug in only through those two
 * methods. Permission results go to KitPermission. Pause, resume, hidden and visibility changes go
 * to VdsAgent after the framework call.
 */
package abs.ui;

import abs.kit.KitPermission;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

@Instrumented
public abstract class AbsFM extends Fragment {
    private AbsUI mUI;

    /**
     * Returns null until onAttach has run.
     */
    public AbsUI getUI() {
        return mUI;
    }

    public abstract int bindFMLayout();

    public abstract void bindFMValue(final View view, final Bundle savedInstanceState);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must be an AbsUI; otherwise this cast throws ClassCastException.
        mUI = (AbsUI) getActivity();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without attaching, since the fragment manager adds the view. The params set
        // next make it fill a FrameLayout parent, whatever the layout root declared.
        View view = inflater.inflate(bindFMLayout(), container, false);
        view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return view;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindFMValue(view, savedInstanceState);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each result is also handed to KitPermission.handle together with this fragment.
        KitPermission.handle(this, requestCode, permissions, grantResults);
    }

    /**
     * GIO重写
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        VdsAgent.onFragmentResume(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
