/*
 * Turns a payment response into ESC/POS bytes in two stages. The public receipt methods call
 * receipt, which lays out the logo, title, label and value rows, total, verification and footers
 * as a list of CLPrintObject lines. genReceiptFreeText then encodes the list: a printer reset,
 * then for each item its alignment, bold and size settings, an optional raster image and its text
 * as a plain line, CODE128 barcode or QR code, and finally a paper feed.
 */
package com.prirerio.android.sdk.companion.printer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.prirerio.android.sdk.model.CLPrintObject;
import com.prirerio.android.sdk.payment.CLPaymentResponse;
import com.prirerio.android.sdk.service.CLPrintAlignEnum;
import com.prirerio.android.sdk.service.CLPrintEnum;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Builds what the printer prints, as ESC/POS commands: text lines with their alignment and style,
 * CODE128 barcodes, QR codes and raster images. Null means there is nothing to print.
 */
public class CLReceiptUtility {
    private static final int ESC = 0x1B, GS = 0x1D;

    public static byte[] genReceiptFreeText(ArrayList<CLPrintObject> items) {
        if (items == null || items.isEmpty()) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // ESC @ resets the printer, so settings left by an earlier job do not apply.
        bytes(out, ESC, '@');
        for (CLPrintObject item : items) {
            CLPrintEnum format = item.getFormat() == null ? CLPrintEnum.NORMAL : item.getFormat();
            boolean big = format == CLPrintEnum.NORMAL_BIG || format == CLPrintEnum.TITLE;
            // Alignment, bold and size are sent again for every item, so no setting carries over
            // from the previous line. A null alignment sends 0; otherwise the enum's ordinal is
            // sent. BOLD and TITLE turn bold on, and NORMAL_BIG and TITLE send size 0x11.
            bytes(out, ESC, 'a', item.getAlign() == null ? 0 : item.getAlign().ordinal(),
                    ESC, 'E', format == CLPrintEnum.BOLD || format == CLPrintEnum.TITLE ? 1 : 0, GS, '!', big ? 0x11 : 0);
            if (item.getBitmap() != null) {
                // The image prints before the item's text, so a signature appears above its
                // caption.
                raster(out, item.getBitmap());
            }
            if (item.getFreeText() != null) {
                // ISO-8859-1 gives one byte per character, so text.length is the byte count the
                // length fields below need.
                byte[] text = item.getFreeText().getBytes(StandardCharsets.ISO_8859_1);
                if (format == CLPrintEnum.BARCODE) {
                    // The length includes the two code-set bytes written before the data, so a
                    // 10-character code sends 12.
                    bytes(out, GS, 'k', 73, text.length + 2, '{', 'B');
                } else if (format == CLPrintEnum.QR_CODE) {
                    // The store command's length is the data plus three function bytes, sent as a
                    // low byte then a high byte: 300 characters give 303, sent as 47 and 1.
                    bytes(out, GS, '(', 'k', (text.length + 3) % 256, (text.length + 3) / 256, 49, 80, 48);
                }
                out.write(text, 0, text.length);
                if (format == CLPrintEnum.QR_CODE) {
                    // Prints the QR symbol that was just stored.
                    bytes(out, GS, '(', 'k', 3, 0, 49, 81, 48);
                }
                out.write('\n');
            }
        }
        bytes(out, ESC, 'd', 3);
        return out.toByteArray();
    }

    public static byte[] generateBarcode(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ArrayList<CLPrintObject> items = new ArrayList<>();
        // Prints the bitmap as a single centered image with no text.
        add(items, null, CLPrintEnum.SMALL_LOGO, CLPrintAlignEnum.CENTER).setBitmap(bitmap);
        return genReceiptFreeText(items);
    }

    public static byte[] genReceiptCash(CLPaymentResponse r) {
        // A cash receipt has no logo, no signature and no verification line.
        return receipt(null, r, "CASH", null, null, "INVOICE", r.getInvoiceNumber(), "TRX ID", r.getTransactionId(),
                "DESC", r.getTransDesc());
    }

    public static byte[] genReceiptNonCashMandiri(Context context, String logoFile, CLPaymentResponse r, boolean isVoid) {
        // A PIN receipt passes no signature bitmap, so only the caption prints.
        return card(context, logoFile, r, isVoid, null, "PIN VERIFIED");
    }

    public static byte[] genReceiptNonCashWithSignMandiri(Context context, String logoFile, CLPaymentResponse r,
            boolean isVoid) {
        return card(context, logoFile, r, isVoid, r.getSignature(), "CARDHOLDER SIGNATURE");
    }

    public static byte[] genReceiptDimo(CLPaymentResponse r, boolean isVoid) {
        return receipt(null, r, isVoid ? "VOID PAY BY QR" : "PAY BY QR", null, null, "BANK", r.getAppBankName(),
                "REF ID", r.getAppBankRefId(), "INVOICE", r.getInvoiceNumber(), "TRX ID", r.getTransactionId(),
                "DISCOUNT", r.getAppDiscountAmount(), "LOYALTY", r.getAppLoyaltyName());
    }

    private static byte[] card(Context context, String logoFile, CLPaymentResponse r, boolean isVoid, Bitmap signature,
            String verification) {
        Bitmap logo = null;
        // Any failure to open or read the asset leaves logo null and the receipt prints without
        // it; decodeStream returning null has the same effect.
        try (InputStream in = context.getAssets().open(logoFile)) {
            logo = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            // no logo file: the receipt goes without it
        }
        return receipt(logo, r, isVoid ? "VOID" : "SALE", signature, verification, "CARD", r.getApplicationLabel(),
                "PAN", r.getCardNo(), "NAME", r.getCardHolderName(), "TID", r.getTid(), "MID", r.getMid(),
                "BATCH", r.getBatchNo(), "TRACE", r.getTraceNo(), "INVOICE", r.getInvoiceNumber(), "REF NO", r.getRefNo(),
                "APPR CODE", r.getApprovalCode());
    }

    /** Logo, merchant, title, date, the label/value rows that have a value, total, verification, footers. */
    private static byte[] receipt(Bitmap logo, CLPaymentResponse r, String title, Bitmap signature, String verification,
            String... rows) {
        ArrayList<CLPrintObject> items = new ArrayList<>();
        if (logo != null) {
            add(items, null, CLPrintEnum.SMALL_LOGO, CLPrintAlignEnum.CENTER).setBitmap(logo);
        }
        if (r.getMerchant() != null) {
            add(items, r.getMerchant().name, CLPrintEnum.TITLE, CLPrintAlignEnum.CENTER);
            add(items, r.getMerchant().address, CLPrintEnum.NORMAL, CLPrintAlignEnum.CENTER);
        }
        add(items, title, CLPrintEnum.BOLD, CLPrintAlignEnum.CENTER);
        if (r.getTransDate() != null) {
            add(items, r.getTransDate() + " " + r.getTransTime(), CLPrintEnum.NORMAL, CLPrintAlignEnum.LEFT);
        }
        // Rows come as a label followed by its value, so their count must be even; a pair with a
        // null value, such as "TID" and null, is skipped.
        for (int i = 0; i < rows.length; i += 2) {
            if (rows[i + 1] != null) {
                add(items, rows[i] + ": " + rows[i + 1], CLPrintEnum.NORMAL, CLPrintAlignEnum.LEFT);
            }
        }
        add(items, "TOTAL Rp " + r.getAmount(), CLPrintEnum.NORMAL_BIG, CLPrintAlignEnum.LEFT);
        if (verification != null) {
            add(items, verification, CLPrintEnum.NORMAL, CLPrintAlignEnum.CENTER).setBitmap(signature);
        }
        // A null footer still sends the item's style bytes but prints no line of text.
        add(items, r.getFooterReceiptBank(), CLPrintEnum.NORMAL, CLPrintAlignEnum.CENTER);
        add(items, r.getFooterReceiptMerchant(), CLPrintEnum.NORMAL, CLPrintAlignEnum.CENTER);
        return genReceiptFreeText(items);
    }

    private static CLPrintObject add(ArrayList<CLPrintObject> items, String text, CLPrintEnum format,
            CLPrintAlignEnum align) {
        CLPrintObject item = new CLPrintObject();
        item.setFreeText(text);
        item.setFormat(format);
        item.setAlign(align);
        items.add(item);
        return item;
    }

    /** GS v 0: one bit a pixel, set where the pixel is dark. */
    private static void raster(ByteArrayOutputStream out, Bitmap bitmap) {
        // Width is counted in bytes and rounded up: 100 pixels give 13 bytes, and the last byte's
        // four unused bits stay 0.
        int width = (bitmap.getWidth() + 7) / 8, height = bitmap.getHeight();
        // Width and height are each sent as a low byte then a high byte; for example, 384 pixels
        // is 48 bytes, sent as 48 and 0.
        bytes(out, GS, 'v', '0', 0, width % 256, width / 256, height % 256, height / 256);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width * 8; x += 8) {
                int b = 0;
                for (int bit = 0; bit < 8 && x + bit < bitmap.getWidth(); bit++) {
                    int px = bitmap.getPixel(x + bit, y);
                    // A pixel counts as dark when its alpha is above 127 and its average
                    // brightness is below 128, which is R+G+B under 384.
                    if (Color.alpha(px) > 127 && Color.red(px) + Color.green(px) + Color.blue(px) < 384) {
                        // The leftmost pixel of each group of eight sets the top bit.
                        b |= 0x80 >> bit;
                    }
                }
                out.write(b);
            }
        }
    }

    private static void bytes(ByteArrayOutputStream out, int... values) {
        for (int value : values) {
            // write(int) keeps only the low 8 bits of each value.
            out.write(value);
        }
    }
}
