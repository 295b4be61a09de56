package ui;

/**
 * Told which price was picked from the price list.
 */
public interface PriceSelectionListener {
    void onPriceSelected(double price, String priceText);
}
