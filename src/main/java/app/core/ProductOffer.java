package app.core;

import app.billing.PurchaseManager;

import com.revenuecat.purchases.EntitlementInfo;
import com.revenuecat.purchases.Offerings;
import com.revenuecat.purchases.Package;
import com.revenuecat.purchases.models.Price;
import com.revenuecat.purchases.models.StoreProduct;

import java.text.DateFormat;

/**
 * The store's offer for one product, looked up in the offerings PurchaseManager caches. Without
 * offerings, or when they lack the product, the offer has no product: no price, no trial, no
 * intro offer.
 */
public class ProductOffer {

    private final StoreProduct product;

    private ProductOffer(StoreProduct product) {
        this.product = product;
    }

    /**
     * The offerings are the ones fetched for the current user, userId.
     */
    public static ProductOffer find(String userId, String productId) {
        StoreProduct found = null;
        Offerings offerings = PurchaseManager.getInstance(null).getOfferings2();
        if (offerings != null && offerings.getCurrent() != null) {
            for (Package offered : offerings.getCurrent().getAvailablePackages()) {
                if (offered.getProduct().getId().equals(productId))
                    found = offered.getProduct();
            }
        }
        return new ProductOffer(found);
    }

    public StoreProduct getProduct() {
        return product;
    }

    /**
     * The price charged now: the intro price while there is an intro offer, else the full price.
     */
    private Price currentPrice() {
        return isIntroOffer() ? product.getDefaultOption().getIntroPhase().getPrice() : product.getPrice();
    }

    public double getPrice() {
        return product == null ? 0 : currentPrice().getAmountMicros() / 1e6;
    }

    public String getPriceText() {
        return product == null ? "" : currentPrice().getFormatted();
    }

    public double getFullPrice() {
        return product == null ? 0 : product.getPrice().getAmountMicros() / 1e6;
    }

    public String getCurrencyCode() {
        return product == null ? "" : product.getPrice().getCurrencyCode();
    }

    public boolean isTrial() {
        return product != null && product.getDefaultOption() != null && product.getDefaultOption().getFreePhase() != null;
    }

    public boolean isIntroOffer() {
        return product != null && product.getDefaultOption() != null && product.getDefaultOption().getIntroPhase() != null;
    }

    public String getPlanName() {
        return product == null ? "" : product.getTitle();
    }

    /**
     * The date the entitlement renews or ends on.
     */
    public static String formatPeriod(EntitlementInfo entitlement) {
        return DateFormat.getDateInstance(DateFormat.MEDIUM).format(entitlement.getExpirationDate());
    }
}
