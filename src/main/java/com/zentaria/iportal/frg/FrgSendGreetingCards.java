/*
 * Shows greeting cards passed in through the fragment arguments and opens a send screen for the
 * card the user taps. The argument under sendCardsKey is a list whose elements are themselves card
 * lists: creation loads the one at index 1, while reloadCards replaces the contents with the one
 * at index 0. Tapping a card starts AtySendBlessingsShow for a result, and if that screen returns
 * CLOSE_THIS the host activity is finished.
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
import com.zentaria.iportalandroidspeed.R;

import java.util.ArrayList;
import java.util.List;

public class FrgSendGreetingCards extends FrgBase{

    private  View rootView;
    private ListView cardList;
    private Context context;
    private List<GreetingCardResult.CardItem> cards;
    private GreetingCardAdapter adapter;
    /**
     * Used both as the argument key and as a value passed to GreetingCardAdapter; reloadCards
     * reads the same argument through the literal "sendCards", which matches this field's initial
     * value.
     */
    public static String sendCardsKey = "sendCards";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = getActivity();
        rootView = LayoutInflater.from(context).inflate(R.layout.frg_greeting_cards, null);
        cardList = (ListView) rootView.findViewById(R.id.cardList);
        cards = new ArrayList<>();
        Bundle bundle = getArguments();
        if(bundle!=null){
            // Without arguments the list stays empty; with them, the stored list must hold at
            // least two entries, since index 1 is read.
            ArrayList acs = bundle.getParcelableArrayList(sendCardsKey);
            cards.addAll((List) acs.get(1));
        }
        adapter = new GreetingCardAdapter(context,cards, sendCardsKey);
        cardList.setAdapter(adapter);
        cardList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // The tapped CardItem goes to the next screen as a Serializable extra, keyed by
                // the enum constant's name.
                bundle.putSerializable(SendCardData.Theme_Card_Info.name(),cards.get(position));

                Intent i = new Intent(context, AtySendBlessingsShow.class);
                i.putExtras(bundle);
                startActivityForResult(i, 0x10);
            }
        });
        return rootView;
    }

    public void reloadCards(){
        if (cards == null) {
            // The view has not been created yet; onCreateView reads the arguments itself.
            return;
        }
        Bundle bundle = getArguments();
        cards.clear();
        ArrayList acs = bundle.getParcelableArrayList("sendCards");
        // Cleared and refilled in place rather than reassigned, so the list object handed to the
        // adapter stays the same.
        cards.addAll((List) acs.get(0));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a CLOSE_THIS reply to the 0x10 launch acts here, and it closes the whole host
        // activity, not just this fragment.
        if (requestCode == 0x10 && resultCode == AtyGreetingCardRecords.CLOSE_THIS){
            getActivity().finish();
        }
    }
}
