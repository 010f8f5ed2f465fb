/*
 * Dialog that lists book entries. onViewCreated has JsonLoader read "book.dat" into this fragment,
 * with each entry collected through addBook, and then hands the filled list to a BookAdapter on a
 * vertical RecyclerView. The ej and e9 views both close the dialog.
 */
package net.caltano.dragon.book;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import net.caltano.ui.BaseDialogFragment;
import net.caltano.json.JsonLoader;
import net.caltano.json.JsonProperty;
import net.caltano.ylgs.R;

/**
 * 图鉴菜单
 */
public class BookListFragment extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Grows only through addBook while the file loads, and is passed to the adapter after loading.
     */
    private List<Book> books = new ArrayList<>();
    /**
     * Tagged with the "list" property name so JsonLoader can feed entries from that key here. Each
     * call appends, so the entries keep the order in which they arrive.
     */
    @JsonProperty("list")
    public void addBook(Book book){
        books.add(book);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Context context = view.getContext();
        view.findViewById(net.caltano.ylgs.R.id.ej).setOnClickListener(this);
        view.findViewById(R.id.e9).setOnClickListener(this);

        RecyclerView recyclerView = view.findViewById(R.id.ed);
        BookAdapter adapter = new BookAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        JsonLoader jsonLoader = new JsonLoader(context);
        // Loading runs before setBooks so that the adapter is given the list already holding the
        // parsed entries.
        jsonLoader.load("book.dat",this);
        adapter.setBooks(books);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected int getLayoutId() {
        return net.caltano.ylgs.R.layout.ao;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.e9:
            case net.caltano.ylgs.R.id.ej:
                close();
                break;
        }
    }
}
