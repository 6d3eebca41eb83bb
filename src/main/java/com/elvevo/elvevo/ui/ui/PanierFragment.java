/*
 * Shows the cart held by CartManager, its total price, and buttons to go home, validate the order
 * or empty the cart. The items list is read once in onCreateView and shared with CartAdapter.
 * Removing one row or clearing the cart goes through the manager. Either action then stores the
 * new item count under "key_panier" and pushes it to the host's badge through BadgeListener, which
 * onAttach requires. When the cart becomes empty, the fragment navigates to its own destination
 * again so the screen is rebuilt from storage.
 */
package com.elvevo.elvevo.ui.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.viewbinding.ImageListItemBinding;

import adapters.CartAdapter;

import com.google.android.material.snackbar.Snackbar;
import com.elvevo.elvevo.R;
import com.elvevo.elvevo.controller.model.Book;
import com.elvevo.elvevo.controller.utils.UpdatePanier;
import com.elvevo.elvevo.ui.HomeActivity;
import com.elvevo.elvevo.ui.ValidationCommande;

import app.storage.CartManager;

import utils.BadgeListener;
import utils.CartItemListener;
import utils.NetworkUtils;

import java.util.List;

public class PanierFragment extends Fragment  {

    private ImageListItemBinding binding;
    private Context context;
    private Activity activity;
    private RecyclerView recyclerView;
    private TextView totalView, emptyView;
    private CartAdapter adapter;
    private CartManager panierManager;
    private RelativeLayout rootLayout;
    /**
     * Cart contents read once in onCreateView and given to CartAdapter; removeItem reads the
     * removed Book from it by adapter position.
     */
    private List items;
    /**
     * Set in onAttach from the host, which must implement BadgeListener.
     */
    private BadgeListener badgeListener;

    public PanierFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        binding = ImageListItemBinding.inflateWithGroup(inflater, container, false);
        View view = binding.getRootView();
        context = view.getContext();
        activity = getActivity();
        panierManager = new CartManager(activity);
        items = panierManager.getCartItems();

        rootLayout = binding.containerLayout;
        recyclerView = binding.itemList;
        View homeButton = binding.badgeImage;
        View validateButton = binding.thumbnail;
        totalView = binding.subtitleText;
        View clearCartButton = binding.headerLayout;
        emptyView = binding.titleText;

        // Afficher la somme totale de la commande
        long total = panierManager.getTotalQuantity(items);
        // Shown as the number followed by the currency label, so a total of 4500 is shown as "4500
        // FCFA".
        totalView.setText(total+" FCFA");

        // Afficher le panier à compléter
        setupList();

        /* Ajout des fonctions sur les boutons
            * - Rétour à la page d'accueil depuis le Panier vide via l'image devenue bouton
            * - Accéder à l'interface de validation de commande
            */
        homeButton.setOnClickListener(v -> goHome(v));
        validateButton.setOnClickListener(v -> openValidation(v));
        validateButton.setOnClickListener(v -> checkAndValidate(v));
        clearCartButton.setOnClickListener(v -> confirmClearCart(v));

    return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    // Rétour accueil
    private void goHome(View view) {
        Intent homeIntent = new Intent(context, HomeActivity.class);
        // Finishes the host before starting HomeActivity; both transition overrides set zero
        // animations so the switch happens without animation.
        activity.finish();
        activity.overridePendingTransition(0, 0);
        activity.startActivity(homeIntent);
        activity.overridePendingTransition(0, 0);
    }

    /* Supprimer un livre du panier
     * - Etat panier vide : distinguer l'affichage du panier vide à celui panier contenant des livres
     * - Reduire le nombre d'éléments du panier selon les suppressions
     * - Supprimer chaque livre selon son numéro de position
     * - Confirmer la suppression d'un livre précis selon son nom
     */
    private void removeItem(int position) {
        // Read before the adapter removes the row, so the Book at that position is still available
        // for the cart deletion and the snackbar message.
        Book book = (Book) items.get(position);
        adapter.removeItem(position);
        panierManager.deleteFromCart(book);
        adapter.notifyDataSetChanged();

        // Mettre à jour le livre du panier
        activity.startService(new Intent(activity, UpdatePanier.class));

        // When the last book is gone, the cart destination is reopened so the empty layout is
        // rebuilt.
        if(items.size()==0) {
            reopenCart();
            emptyView.setVisibility(View.VISIBLE);
        }

        // The count is read again from CartManager after the deletion and stored as a string under
        // "key_panier" in the "myloginapp" preferences; the badge gets the same number.
        SharedPreferences prefs = activity.getSharedPreferences("myloginapp", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        List liste = panierManager.getCartItems();
        editor.putString("key_panier", String.valueOf(liste.size()));
        editor.apply();

        // Zero items shows "0 FCFA" directly; otherwise the total is recomputed from items.
        if (liste.size()==0) {
            totalView.setText("0 FCFA");
            Log.e("", "PANIER 1 = " + liste.size());
            badgeListener.updateBadgeCount(liste.size());
        } else {
            long total = panierManager.getTotalQuantity(items);
            totalView.setText(total+" FCFA");
            Log.e("", "PANIER 2 = " + liste.size());
            badgeListener.updateBadgeCount(liste.size());
        }

        Snackbar snackbar = Snackbar
                .make(rootLayout, book.getTitle() + " supprimé du panier !", Snackbar.LENGTH_LONG);
        snackbar.setTextColor(Color.YELLOW);
        snackbar.show();
    }

    /* Validation du panier
     * - Nombre d'éléments du panier : distinguer la validation du panier vide à celui avec livre(s)
     */
    // Sans effectuer les demandes
    private void openValidation(View view) {
        if(items.size()==0) {
            Toast.makeText(context, "Le panier est vide, vous ne pouvez pas continuer.", Toast.LENGTH_LONG).show();
        } else {
            Intent commandeIntent = new Intent(context, ValidationCommande.class);
            startActivity(commandeIntent);
        }
    }

    // En effectuant les demandes
    private void checkAndValidate(View view) {
        // Connectivity is checked before emptiness, so an offline user sees the network message
        // even with an empty cart.
        if(NetworkUtils.isNetworkAvailable(activity)) {
            if(items.size()==0) {
                Toast.makeText(activity, "Le panier est vide, vous ne pouvez pas continuer.", Toast.LENGTH_LONG).show();
            } else {
                Intent commandeIntent = new Intent(activity, ValidationCommande.class);
                startActivity(commandeIntent);
            }
        } else {
            Toast.makeText(activity, getString(R.string.network_unavailable), Toast.LENGTH_LONG).show();
        }
    }

    /* Supprimer totalement les livres du panier
     *  - Supprimer tout la liste des livres du panier
     *  - Afficher le panier vide
     *  - Confirmer la suppression totale du panier
     */
    private void confirmClearCart(View view) {

        // An empty cart gets only a toast; no dialog is built.
        if(items.size()==0) {
            Toast.makeText(context, "Le penier est vide", Toast.LENGTH_LONG).show();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("Suppression totale");
            builder.setMessage("Vous êtes sur le point de vider totalement le panier. Souhaitez-vous tout supprimer ?");
            // OUI runs clearCart; ANNULER only closes the dialog.
            builder.setPositiveButton("OUI", (dialog, which) -> {
                // User clicked OK button
                clearCart(dialog, which);
            });
            builder.setNegativeButton("ANNULER", (dialog, which) -> {
                // User cancelled the dialog
                dismissDialog(dialog, which);
            });
            builder.show();
        }
    }

    private void clearCart(DialogInterface dialog, int which) {
        // The stored cart is emptied first, so the count read back below reflects the cleared
        // state.
        panierManager.clearCart();

        SharedPreferences prefs = context.getSharedPreferences("myloginapp", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        List liste = panierManager.getCartItems();
        editor.putString("key_panier", String.valueOf(liste.size()));
        editor.apply();

        // Rebuilds the cart screen from the now-empty storage before the dialog is closed and the
        // badge is updated.
        reopenCart();
        dialog.cancel();
        Log.e("", "PANIER ALL = " + liste.size());
        badgeListener.updateBadgeCount(liste.size());
    }

    /**
     * Static because it uses nothing from the fragment.
     */
    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    // Message informatif de panneau vide
    private void reopenCart() {
        // Pops the current destination and navigates to fragment_cart again, so a new fragment
        // instance reads the cart from CartManager; the host layout must contain
        // nav_host_fragment_activity_home.
        NavController navController = Navigation.findNavController(activity, R.id.nav_host_fragment_activity_home);
        navController.popBackStack();
        navController.navigate(R.id.fragment_cart);
    }

    // Redéfinition des données du panier
    private void setupList() {
        // With no items the list is hidden and no adapter is created; removals come only through
        // the adapter's listener, so none can happen in this state.
        if(items.size()==0) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            CartItemListener listener = position -> removeItem(position);
            adapter = new CartAdapter(activity, items, listener);
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            recyclerView.setAdapter(adapter);
            // Declares that the RecyclerView's own size does not depend on its contents, which
            // lets it skip a relayout when items change.
            recyclerView.setHasFixedSize(true);
        }
    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Attaching to a host without BadgeListener throws at once, so every later badge update
        // has a listener.
        if(context instanceof BadgeListener) {
            badgeListener = (BadgeListener) context;
        } else {
            throw new RuntimeException(context.toString()+" doit implémenter BadgeUpdateListener");
        }
    }
}
