package abs.view;

import abs.Callback;
import abs.ui.AbsUI;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Update check: the caller fetches the newest version in VersionCallback.accessServer and reports
 * it; when hasNew is set an update prompt is shown (without a cancel button, and not closed by back
 * or by a tap outside, when isForced). Its sure button opens downloadUrl. Failures show nothing.
 */
public class Version {
    public boolean hasNew;
    public boolean isForced;
    public String downloadUrl;
    public String upgradeMessage;
    public String upgradeVersion;

    public interface VersionCallback {
        void accessServer(Callback<Version> callback);
    }

    public static void check(final AbsUI ui, VersionCallback versionCallback) {
        versionCallback.accessServer(new Callback<Version>() {
            @Override
            public void success(final Version version) {
                // Only hasNew decides whether to prompt. The texts and isForced are read only when
                // a prompt is shown.
                if (version.hasNew) {
                    version.prompt(ui);
                }
            }

            @Override
            public void failure(int code, String msg) {
            }
        });
    }

    private void prompt(final AbsUI ui) {
        Bundle bundle = new Bundle();
        // With no upgradeVersion the title carries no version number.
        bundle.putString(Prompt.PROMPT_TITLE, upgradeVersion == null ? "发现新版本" : "发现新版本 " + upgradeVersion);
        bundle.putString(Prompt.PROMPT_HINT, upgradeMessage);
        bundle.putString(Prompt.PROMPT_SURE, "立即更新");
        bundle.putString(Prompt.PROMPT_CANCEL, isForced ? null : "以后再说");
        Prompt prompt = new Prompt();
        prompt.setArguments(bundle);
        prompt.setCancelable(!isForced);
        prompt.bindClick(new Prompt.OnPromptClick() {
            @Override
            public void onClick(Dialog dialog, boolean sure) {
                if (sure) {
                    // downloadUrl must be non-null, because Uri.parse throws on null.
                    ui.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)));
                }
                // a forced prompt stays until the update is installed
                if (!isForced) {
                    dialog.dismiss();
                }
            }
        });
        // Tagged with the class name, so the prompt can be found again by Version.class.getName().
        prompt.show(ui.getSupportFragmentManager(), Version.class.getName());
    }
}
