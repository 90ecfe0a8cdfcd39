/*
 * Inflates the Send tab and opens ExtractAppActivity when sendAppButton is tapped. Nothing comes
 * back to this fragment, since the activity is started without asking for a result.
 */
package app.octofile.core.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.symenia.octofile.R;
import com.symenia.octofile.activity.ExtractAppActivity;

/** The Send tab: choose an installed app to send. */
public final class SendFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_send, container, false);
        view.findViewById(R.id.sendAppButton).setOnClickListener(button -> startActivity(new Intent(getContext(), ExtractAppActivity.class)));
        return view;
    }
}
