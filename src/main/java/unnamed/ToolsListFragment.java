/*
 * Fragment that shows a list of four tool names and opens the matching tool activity when one is
 * tapped. The order of the items added in onCreateView is the only link to those activities,
 * because onItemClick maps positions 0 to 3 by index. Reordering or inserting an item must be
 * mirrored there, and any other position is ignored.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.becomputer06.adt.R;
import com.cynedex.development.tools.ToolActivity1;
import com.cynedex.development.tools.ToolActivity2;
import com.cynedex.development.tools.ToolActivity3;
import com.cynedex.development.tools.ToolActivity5;

import java.util.ArrayList;
import java.util.List;

public class ToolsListFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentActivity hostActivity = getActivity();
        // Inflated without a parent, so the view is attached only when the fragment returns it to
        // its host.
        View view = View.inflate(hostActivity, R.layout.tab_4, null);

        List<String> items = new ArrayList<>(3);
        items.add(getString(R.string.dimension_converter));
        items.add(getString(R.string.change_app_storage_location));
        items.add(getString(R.string.apk_finder));
        items.add(getString(R.string.app_shortcuts));

        ListView listView = (ListView) view.findViewById(R.id.list);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(hostActivity, android.R.layout.simple_list_item_1, items);
        listView.setAdapter(adapter);
        // The fragment itself receives the taps, which are dispatched to onItemClick below.
        listView.setOnItemClickListener(this);

        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if(position == 0) {
            startActivity(new Intent(getActivity(), ToolActivity1.class));
        }
        else if(position == 1) {
            startActivity(new Intent(getActivity(), ToolActivity2.class));
        }
        else if(position == 2) {
            startActivity(new Intent(getActivity(), ToolActivity3.class));
        }
        else if(position == 3) {
            startActivity(new Intent(getActivity(), ToolActivity5.class));
        }
    }
}
