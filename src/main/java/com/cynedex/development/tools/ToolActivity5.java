/*
 * Shows a two-entry menu and opens ShortcutActivity for the chosen entry, passing a numeric action
 * type in the name_10 extra.
 */
package com.cynedex.development.tools;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.becomputer06.adt.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.NonScrollableActivity;

public class ToolActivity5 extends NonScrollableActivity implements AdapterView.OnItemClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.tool_5, rootLayout, true);
        // The order of the entries fixes the positions that onItemClick maps to action types, so
        // adding or reordering entries means changing both.
        final List<String> list = new ArrayList<String>(3);
        list.add(getString(R.string.development_settings));
        list.add(getString(R.string.dimension_converter));
        final ListView listView = (ListView) rootLayout.findViewById(R.id.list);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, list));
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Shortcut action type for the chosen list entry
        int actionType;
        // Position 0 gives 1 and position 1 gives 2; any other position gives 0, which neither
        // shown entry reaches.
        if (position == 0) {
            actionType = 1;
        } else if (position == 1) {
            actionType = 2;
        } else {
            actionType = 0;
        }
        Intent intent = new Intent(this, ShortcutActivity.class);
        intent.putExtra("name_10", actionType);
        startActivity(intent);
    }
}
