/*
 * Turns prices, bonuses, weights, time parts and product names into display strings, and checks
 * phone numbers against a mask and email addresses against a pattern. One shared instance, reached
 * through getInstance, reads the rounding modes and the price-as-int flag from a Constants object
 * that KodeinX supplies when the instance is built. KodeinX must therefore be ready before this
 * class is first used. Price text uses a comma decimal separator, while formatDoubleToIikoPrice
 * produces a dot.
 */
package com.galmevio.shifu.view.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;

import androidx.annotation.NonNull;

import com.github.salomonbrys.kodein.TypesKt;
import com.galmevio.shifu.R;
import com.galmevio.shifu.di.KodeinX;
import com.galmevio.shifu.domain.model.shifu.MeasureUnit;
import com.galmevio.shifu.domain.model.shifu.Product;
import com.galmevio.shifu.domain.model.shifu.ProductGroupModifier;
import com.galmevio.shifu.domain.model.shifu.ProductModifier;
import com.galmevio.shifu.view.utils.constants.Constants;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class TextHelper {
    /**
     * Pattern "0.00" always prints two decimals, "00" prints no fraction but at least two digits
     * (5.0 gives "05"), and "##00" pads whole numbers to two digits.
     */
    private static final String DECIMAL_FORMAT = "0.00";
    private static final String DECIMAL_FORMAT_WITHOUT_ZERO = "00";
    private static final String DECIMAL_FORMAT_TIME = "##00";
    /**
     * A new formatter is assigned on every formatting call, so no setting carries over between
     * calls.
     */
    private DecimalFormat mDecimalFormat;

    protected Constants mConstants = KodeinX.kodein.Instance(TypesKt.TT(Constants.class), null);

    /**
     * This instance is created eagerly when the class initialises, which is also when the Kodein
     * lookup for mConstants runs.
     */
    private static final TextHelper sInstance = new TextHelper();

    public static TextHelper getInstance() {
        return sInstance;
    }

    /**
     * getPriceRounding picks the rule: 1 rounds up, 2 rounds down, 3 rounds to nearest with half
     * up, and any other value truncates when getPriceAsInt is set or else prints two decimals with
     * a comma. For 12.5 these give "13", "12", "13", and then "12" or "12,50".
     */
    public String formatDoubleToPriceString(double value) {
        String result;
        switch (mConstants.getPriceRounding()) {
            case 1:
                result = String.valueOf((int) Math.ceil(value));
                break;
            case 2:
                result = String.valueOf((int) Math.floor(value));
                break;
            case 3:
                result = String.valueOf((int) Math.round(value));
                break;
            default:
                result = mConstants.getApp().getPriceAsInt() ?
                        String.valueOf((int) (value)) :
                        formatDoubleToDecimalFormatString(value).replace(".", ",");
                break;
        }
        return result;
    }

    /**
     * Works like the price formatter but is keyed on getBonusRounding; its fallback still consults
     * getPriceAsInt.
     */
    public String formatDoubleToBonusesString(double value) {
        String result;
        switch (mConstants.getBonusRounding()) {
            case 1:
                result = String.valueOf((int) Math.ceil(value));
                break;
            case 2:
                result = String.valueOf((int) Math.floor(value));
                break;
            case 3:
                result = String.valueOf((int) Math.round(value));
                break;
            default:
                result = mConstants.getApp().getPriceAsInt() ?
                        String.valueOf((int) (value)) :
                        formatDoubleToDecimalFormatString(value).replace(".", ",");
                break;
        }
        return result;
    }

    /**
     * Keeps only the characters 0–9, so "+1 (234) 56" becomes "123456".
     */
    public static String formatPhoneNumber(@NonNull String phone) {
        return phone.replaceAll("[^0-9]", "");
    }

    /**
     * Method checks Phone Number validation.
     * @param number - string we check,
     * @param mask -mask to format phone number,
     * @param locator - char that used as a locator.
     * @return if number is same as mask - returns true,
     * otherwise returns false.
     */

    public boolean isNumberValidForMask(String number, String mask, char locator) {
        // The lengths must match exactly. Only positions where the mask holds locator must be
        // digits, and every other position may hold anything. With mask "(__)" and locator '_',
        // "(12)" passes and "(1a)" fails.
        if (number.length() != mask.length()) return false;
        for (int i = 0; i < mask.length(); i++) {
            if (mask.charAt(i) == locator && !Character.isDigit(number.charAt(i))) {
                return false;
            }
        }
        return true;
    }


    /**
     * The weight part is appended only when the weight is positive: a weight of 250 adds " (250"
     * followed by the gram string and ")".
     */
    public String createNameForProduct(Context context, Product product) {
        String sizeStr = "";
        if (product.getWeight() > 0.0) {
            sizeStr = " (" + formatDoubleToDecimalWithoutZeroFormatString(product.getWeight())
                    + context.getString(R.string.product_all_gram) + ")";
        }
        return product.getName() + sizeStr;
    }

    /**
     * Builds the name, then the group-modifier list, then the plain-modifier list, then the weight
     * part. Each list is wrapped in parentheses and appended with no space before it.
     */
    public String createFullNameForProduct(Context context, Product product) {
        String sizeStr = "";
        if (product.getWeight() > 0.0) {
            sizeStr = " (" + formatDoubleToDecimalWithoutZeroFormatString(product.getWeight())
                    + context.getString(R.string.product_all_gram) + ")";
        }

        String productInfoAdditional = "";
        String productName = product.getName();
        if (!product.getGroupModifiers().isEmpty()) {
            StringBuilder productGroupModifiersString = new StringBuilder();
            for (ProductGroupModifier productGroupModifier : product.getGroupModifiers()) {
                for (ProductModifier modifier : productGroupModifier.getModifiers()) {
                    // Only modifiers with a positive amount are listed. In groups whose max amount
                    // is 1, only the name is shown. Other groups add " - amount", except when
                    // hideIfDefaultAmount is set and the amount equals the default.
                    if (modifier.getAmount() > 0) {
                        if (productGroupModifiersString.length() > 0) {
                            productGroupModifiersString.append(", ");
                        }
                        productGroupModifiersString.append(modifier.getName());
                        if (productGroupModifier.getMaxAmount() != 1 && !(modifier.getHideIfDefaultAmount() && modifier.getAmount() == modifier.getDefaultAmount())) {
                            productGroupModifiersString.append(" - ");
                            productGroupModifiersString.append(modifier.getAmount());
                        }
                    }
                }
            }
            // The builder stays empty when no modifier had a positive amount, which keeps an empty
            // "()" off the name.
            if (productGroupModifiersString.length() > 0) {
                productInfoAdditional = "(" + productGroupModifiersString.toString() + ")";
                productName += productInfoAdditional;
            }
        }

        if (! product.getModifiers().isEmpty()) {
            StringBuilder productModifiersString = new StringBuilder();
            for (ProductModifier modifier : product.getModifiers()) {
                // A plain modifier that is hidden at its default amount is left out entirely,
                // whereas a group modifier in that case still shows its name.
                if ((modifier.getAmount() > 0)
                        && !(modifier.getHideIfDefaultAmount() && modifier.getAmount() == modifier.getDefaultAmount())) {
                    if (productModifiersString.length() > 0) {
                        productModifiersString.append(", ");
                    }
                    productModifiersString.append(modifier.getName());
                    productModifiersString.append(" +");
                    productModifiersString.append(modifier.getAmount());
                }
            }

            if (productModifiersString.length() > 0) {
                productInfoAdditional = "(" + productModifiersString.toString() + ")";
                productName += productInfoAdditional;
            }
        }

        return productName + sizeStr;
    }

    public String createFullNameForProductVariant(Context context, Product product) {

        // The price follows the rounding rule in formatDoubleToPriceString, and the weight uses
        // the two-digit whole-number pattern.
        String price = getInstance().formatDoubleToPriceString(product.getProductPrice());
        String weight = getInstance().formatDoubleToDecimalWithoutZeroFormatString(product.getWeight());
        String gram = context.getString(R.string.product_all_gram);
        String currency = context.getString(R.string.currency);

        // The weight part is added only when the weight is positive, but the price part is always
        // added, e.g. name + " (500 " + gram + ")" + " (990 " + currency + ")".
        String productInfoAdditional = (product.getWeight() > 0.0) ? (" (" + weight + " " + gram + ")") : "";
        productInfoAdditional+=" (" + price + " " + currency + ")";

        String productName = product.getName();
        productName += productInfoAdditional;

        return productName;
    }

    @SuppressLint("DefaultLocale")
    public String createPriceForProduct(@NonNull Context context, @NonNull Product product) {
        return createPriceString(context,
                product.getMeasureUnit(),
                product.getPrice(),
                product.getQuantityForPrice(),
                product.getMinQuantity()
        );
    }

    /**
     * Treats getDiscountValue as a percentage and works back to the pre-discount price. A price of
     * 90 with a discount of 10 gives 90 / 90 * 100 = 100.
     */
    public String createNonDiscountPriceForProduct(@NonNull Context context, @NonNull Product product) {
        return createPriceString(context,
                product.getMeasureUnit(),
                product.getPrice() / (100. - product.getDiscountValue()) * 100.,
                product.getQuantityForPrice(),
                product.getMinQuantity());
    }

    @SuppressLint("DefaultLocale")
    private String createPriceString(@NonNull Context context,
                                            MeasureUnit measureUnit,
                                            double productPrice,
                                            int quantityForPrice,
                                            int minQuantity) {
        // A product counts as sold by weight when its unit is GRAM and minQuantity is under 1000.
        // Its price for quantityForPrice grams is then rescaled to minQuantity. For example, 300
        // per 1000 g with a minimum of 250 gives 75, shown as "75,00", then the currency, then
        // "/250" and the gram string.
        boolean isWeightProduct = (measureUnit == MeasureUnit.GRAM &&
                minQuantity < 1000);
        double price = isWeightProduct ? (productPrice / quantityForPrice) * minQuantity : productPrice;
        double checkPriceRound = Math.round(price * 100.0) / 100.0;
        // String.format uses the default locale, so it may already print a comma; the replace
        // turns a dot into a comma, so both cases end with a comma.
        String priceStr = String.format("%.2f", checkPriceRound).replace(".", ",")
                + context.getString(R.string.currency);
        if (isWeightProduct) {
            priceStr += "/" + minQuantity + context.getString(R.string.product_all_gram);
        }
        return priceStr;
    }


    /**
     * DecimalFormat prints the locale's separator, and this replaces a comma with a dot, so 12.5
     * may become "12,50" and then "12.50".
     */
    public String formatDoubleToIikoPrice(double value) {
        String formattedString = formatDoubleToDecimalFormatString(value);
        return formattedString.replace(',', '.');
    }

    /**
     * Returns false for null or empty input before the regex runs. Otherwise the whole string must
     * match Patterns.EMAIL_ADDRESS.
     */
    public static boolean isEmail(CharSequence string) {
        if (TextUtils.isEmpty(string)) {
            return false;
        }
        return Patterns.EMAIL_ADDRESS.matcher(string).matches();
    }

    public String formatDoubleToDecimalFormatString(double value) {
        mDecimalFormat = new DecimalFormat(DECIMAL_FORMAT);
        return mDecimalFormat.format(value);
    }

    public String formatDoubleToDecimalWithoutZeroFormatString(double value) {
        mDecimalFormat = new DecimalFormat(DECIMAL_FORMAT_WITHOUT_ZERO);
        return mDecimalFormat.format(value);
    }

    /**
     * Pads a whole number to at least two digits: 5 gives "05" and 123 gives "123".
     */
    public String formatDoubleToTimeString(long value) {
        DecimalFormat decimalFormat = new DecimalFormat(DECIMAL_FORMAT_TIME);
        return decimalFormat.format(value);
    }

    /**
     * Always prints two decimals in the locale's own separator, with no comma-to-dot swap.
     */
    public String formatBigDecimalToString(BigDecimal number) {
        mDecimalFormat = new DecimalFormat(DECIMAL_FORMAT);
        return mDecimalFormat.format(number);
    }
}
