/*
 * Lets the user search channels, starting from history records read from the local DhDB store.
 * Typing sends a server search and shows its results, and clearing the box restores the history
 * list. names is what the adapter shows and what taps index, while names_history is the history
 * snapshot taken at creation. Tapping an entry saves it to the store when no history entry has the
 * same name, then opens QDPartnerActivity with its cnid and name. loadDataJoin is a separate join
 * request that updates entries in cItems.
 */
package com.zenrivan.android.ui.ground;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.ab.util.AbStrUtil;
import com.zenrivan.android.R;
import com.zenrivan.android.adapter.QDSearchNameAdapter;
import com.zenrivan.android.bean.BeanQdMember;
import com.zenrivan.android.net.MobileApi5;
import com.zenrivan.android.ui.MBaseActivity;
import com.isuper.icache.control.DataRequestCallBack;
import com.isuper.icache.control.Response;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.db.DhDB;
import net.duohuo.dhroid.ioc.annotation.Inject;
import net.duohuo.dhroid.ioc.annotation.InjectView;

/**
 * 搜索场馆
 *
 */

public class QDsearchGroundNameActivity extends MBaseActivity implements TextWatcher {

    @InjectView(id = R.id.listView)
    ListView list;
    @InjectView(id = R.id.search)
    EditText searchView;
    @InjectView(id = R.id.back)
    ImageButton back;
    QDSearchNameAdapter adapter;
    List<BeanQdMember> names;
    List<BeanQdMember> names_history;

    private List<BeanQdMember> cItems = new ArrayList<BeanQdMember>();
    @Inject
    DhDB db;
    private int page = 1;
    private String qdName = "";
    private int pagesize = 15;
    private int cnid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_groundname);
        names = db.queryAll(BeanQdMember.class);
        // Both fields point to the same list at first, so search results must go into new list
        // objects to leave the history intact.
        names_history = names;
        adapter = new QDSearchNameAdapter(this, names);
        list.setAdapter(adapter);
        searchView.addTextChangedListener(this);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                boolean save = true;
                // arg2 indexes names, which must be the list the adapter is currently showing.
                BeanQdMember name = names.get(arg2);
                // Duplicates are detected by name only, not by cnId, and only against the snapshot
                // loaded in onCreate.
                for (int i = 0; i < names_history.size(); i++) {
                    if (names_history.get(i).getName().equals(name.getName())) {
                        save = false;
                    }
                }
                if (save) {
                    db.save(name);
                }

                Intent i = new Intent(QDsearchGroundNameActivity.this, QDPartnerActivity.class);
                cnid = name.getCnId();
                qdName = name.getName();
                Bundle bundle = new Bundle();
                bundle.putInt("cnid", cnid);
                bundle.putString("qdName", qdName);
                i.putExtras(bundle);
                startActivity(i);

            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String str = s.toString();
        // An empty query sends no request and shows the history list again.
        if (AbStrUtil.isEmpty(str)) {

            names = names_history;
            adapter.refresh(names);
        } else {
            // Each text change sends one request; with page at 1, a non-empty result replaces
            // names.
            MobileApi5.getInstance().qdSearch(this, new DataRequestCallBack<List<BeanQdMember>>(this) {
                @Override
                public void onSuccess(boolean flag, List<BeanQdMember> list) {
                    if (list != null && list.size() != 0) {
                        if (page == 1)
                            names = list;
                        else
                            names.addAll(list);


                        // cItems collects every result received in this session, and loadDataJoin
                        // indexes into it.
                        cItems.addAll(list);
                        adapter.refresh(names);

                    } else {
                        if (page != 1)
                            showToast("无更多数据");
                        else if (page == 1) {
                            // a fresh list, so the saved history is not cleared with it
                            names = new ArrayList<BeanQdMember>();
                            adapter.refresh(names);

                        }
                    }
                }

                @Override
                public void onStart() {
                }

                @Override
                public void onFailure(String arg0) {
                    removeProgressDialog();
                    showToast(arg0);
                }
            }, page, pagesize, str);
        }

    }


    /**
     * Sends a join request for cnid. On success it sets isAdmin to 1 on the entry at position in
     * cItems, not in names, and displays cItems.
     */
    public void loadDataJoin(final int position, int cnid) {
        MobileApi5.getInstance().qdJoin(this, new DataRequestCallBack<Response>(this) {
            @Override
            public void onSuccess(boolean arg0, Response arg1) {
                removeProgressDialog();
                showToast("申请成功");
                BeanQdMember bq = cItems.get(position);
                bq.setIsAdmin(1);
                cItems.set(position, bq);
                adapter.refresh(cItems);
            }

            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onFailure(String arg0) {
                removeProgressDialog();
                showToast(arg0);
            }
        }, cnid);
    }
}
