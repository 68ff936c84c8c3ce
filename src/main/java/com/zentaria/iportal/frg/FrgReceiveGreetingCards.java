/*
 * Shows the greeting cards passed in through the fragment arguments and opens a card's detail
 * screen when a row is tapped. onCreateView copies the cards from the arguments into its own list,
 * which GreetingCardAdapter shares, and refreshView later re-reads the arguments into that same
 * list and notifies the adapter. The detail screen is started with request code 16, the code
 * onActivityResult checks.
 */
package com.zentaria.iportal.frg;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zentaria.iportal.adapter.GreetingCardAdapter;
import com.zentaria.iportal.aty.AtyGreetingCardRecords;
import com.zentaria.iportal.bean.GreetingCardResult;
import com.zentaria.iportal.send.blessings.aty.AtySendBlessingsShow;
import com.zentaria.iportal.send.blessings.delegate.SendCardData;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportalandroidspeed.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FrgReceiveGreetingCards extends FrgBase {

    /**
     * Argument key under which the cards arrive; it is also passed to GreetingCardAdapter as its
     * third constructor argument.
     */
    public static String RECEIVE_CARDS_KEY = "receiveCards";

    private View rootView;
    private Context context;
    private ListView cardListView;
    private GreetingCardAdapter adapter;
    private List<GreetingCardResult.CardItem> cards;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = getActivity();
        rootView = LayoutInflater.from(context).inflate(R.layout.frg_greeting_cards, null);
        cardListView = rootView.findViewById(R.id.cardList);
        cards = new ArrayList<>();
        Bundle args = getArguments();
        if (args != null) {
            // The stored ArrayList wraps the real data: its first element is itself the list of
            // CardItem objects, and that inner list is unpacked here.
            ArrayList arrayList = args.getParcelableArrayList(RECEIVE_CARDS_KEY);
            cards.addAll((List) arrayList.get(0));
        }
        adapter = new GreetingCardAdapter(context, cards, RECEIVE_CARDS_KEY);
        cardListView.setAdapter(adapter);
        cardListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bd = new Bundle();
                // The tapped card is passed whole as a Serializable, keyed by the name of
                // SendCardData.Theme_Card_Info.
                bd.putSerializable(SendCardData.Theme_Card_Info.name(), cards.get(position));
                Intent intent = new Intent(context, AtySendBlessingsShow.class);
                intent.putExtras(bd);
                startActivityForResult(intent, 16);
            }
        });
        Logger2.log("Chou", "onCreateView() is execute...");
        return rootView;
    }

    public void refreshView() {
        if (cards == null) {
            // The view has not been created yet; onCreateView reads the arguments itself.
            return;
        }
        Bundle args = getArguments();
        // Clearing and refilling keeps the list reference held by the adapter. The "receiveCards"
        // key read next is the same value as RECEIVE_CARDS_KEY, and its first element is unpacked
        // as in onCreateView.
        cards.clear();
        ArrayList arrayList = args.getParcelableArrayList("receiveCards");
        cards.addAll((List) arrayList.get(0));
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        Logger2.log("Chou", "updateView() is execute...");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // CLOSE_THIS from the detail screen closes the hosting activity as well.
        if (requestCode == 16 && resultCode == AtyGreetingCardRecords.CLOSE_THIS) {
            getActivity().finish();
        }
    }

}
