/*
 * Shows a popup list of saved account usernames from the AccountManager login map, anchored to the
 * top of the screen. Choosing a row passes the username and its value in that map to
 * UserSelectListener. The list is reread on each show, and hide keeps the dialog for reuse.
 */
package com.mm.droid.livetv.login.dialogfragment;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mm.droid.livetv.LayoutIds;
import com.mm.droid.livetv.ResourceIds;
import com.mm.droid.livetv.StyleIds;
import com.mm.droid.livetv.account.list.AccountListAdapter;
import com.mm.droid.livetv.account2.AccountManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class UserListDialog {
    private Dialog dialog;
    private RecyclerView recyclerView;
    private List<String> userNames;
    private Map<String, String> loginMap;
    private Context context;
    private AccountListAdapter adapter;
    private UserSelectListener listener;

    /**
     * initDialog must run first because initList needs the RecyclerView it finds.
     */
    public UserListDialog(Context context, UserSelectListener listener) {
        this.context = context;
        this.listener = listener;
        initDialog();
        initList();
    }

    /**
     * Clears and refills the same list the adapter holds. Adding each key at index 0 reverses the
     * map's iteration order, so a, b, c shows as c, b, a. loginMap is refreshed too, so clicks
     * look up the current entries.
     */
    private void loadUserNames() {
        loginMap = AccountManager.getInstance().getAccountInfo().getLoginMap();
        Iterator<String> it = loginMap.keySet().iterator();
        userNames.clear();
        while (it.hasNext()) {
             userNames.add(0, it.next());
        }
    }


    private void initList() {
        userNames = new ArrayList<>();
        loadUserNames();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new AccountListAdapter(userNames, context, new AccountListAdapter.ItemClickListener() {
            @Override
            public void onItemClick(String itemUsername) {
                if (listener != null) {
                    listener.onSelect(itemUsername, loginMap.get(itemUsername));
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void initDialog() {
        View v = LayoutInflater.from(context).inflate(LayoutIds.user_list_dialog, null, false);
        dialog = new Dialog(context, StyleIds.EPGDialog);
        dialog.getWindow().setGravity(Gravity.TOP);
        dialog.setContentView(v);
        recyclerView = v.findViewById(ResourceIds.rv_userlist);
    }

    public void hide() {
        if (dialog.isShowing()) {
            dialog.hide();
        }
    }


    /**
     * A dialog that is already showing is left as is; otherwise the names are reloaded before
     * display, so accounts added since the last show appear.
     */
    public void show() {
        if (dialog.isShowing()) {
            return;
        }
        loadUserNames();
        if (adapter != null) {
            adapter.setItems(userNames);
        }
        dialog.show();
    }

    public interface UserSelectListener {
        void onSelect(String username, String password);
    }
}
