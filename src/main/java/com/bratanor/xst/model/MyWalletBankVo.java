/*
 * Describes the wallet's bank binding state and, when present, the bound card. It is parsed by
 * Gson and made Parcelable so both can be passed between Android components. The outer object
 * parcels the binding flag and then the nested card through writeParcelable, and BankCardVo
 * parcels its two strings in turn. BankCardVo also builds a masked label from the card number.
 */
package com.bratanor.xst.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 是否绑定了银行卡及卡信息.
 */
public class MyWalletBankVo implements Parcelable {
    @SerializedName("binding")
    public int mBinding;    // 0：已绑定，1：未绑定
    @SerializedName("bankCard")
    public BankCardVo mBankCard;

    public MyWalletBankVo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mBinding);
        // writeParcelable records the class name before the card's own data, so a null card is
        // written as null and read back as null.
        dest.writeParcelable(this.mBankCard, flags);
    }

    protected MyWalletBankVo(Parcel in) {
        this.mBinding = in.readInt();
        // The class loader of BankCardVo lets readParcelable find that class when it rebuilds the
        // card.
        this.mBankCard = in.readParcelable(BankCardVo.class.getClassLoader());
    }

    public static final Creator<MyWalletBankVo> CREATOR = new Creator<MyWalletBankVo>() {
        @Override
        public MyWalletBankVo createFromParcel(Parcel source) {
            return new MyWalletBankVo(source);
        }

        @Override
        public MyWalletBankVo[] newArray(int size) {
            return new MyWalletBankVo[size];
        }
    };

    /**
     * The card number and bank name as parsed; within this class the raw number is read only by
     * getMaskedCard and the Parcel code.
     */
    public static class BankCardVo implements Parcelable {
        @SerializedName("cardNo")
        private String mCardNo;
        @SerializedName("bankName")
        private String mBankName;

        public BankCardVo() {
        }

        /**
         * 只显示卡号后四位，如 "**** **** **** 1234"
         */
        public String getMaskedCard() {
            // A missing number gives an empty string, even when a bank name exists.
            if (mCardNo == null) {
                return "";
            }
            // Spaces are removed first so the tail is the last four digits; for example, "1111
            // 2222 3333 4444" becomes "1111222233334444" and the tail is "4444".
            String no = mCardNo.replace(" ", "");
            // Numbers of four characters or fewer are kept whole, so "12" stays "12" and substring
            // never goes out of range. An empty number gives an empty tail.
            String tail = no.length() > 4 ? no.substring(no.length() - 4) : no;
            String masked = "**** **** **** " + tail;
            // The bank name is prefixed only when it is non-empty; for example, "Bank" gives "Bank
            // **** **** **** 4444".
            return mBankName == null || mBankName.length() == 0 ? masked : mBankName + " " + masked;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.mCardNo);
            dest.writeString(this.mBankName);
        }

        protected BankCardVo(Parcel in) {
            this.mCardNo = in.readString();
            this.mBankName = in.readString();
        }

        public static final Creator<BankCardVo> CREATOR = new Creator<BankCardVo>() {
            @Override
            public BankCardVo createFromParcel(Parcel source) {
                return new BankCardVo(source);
            }

            @Override
            public BankCardVo[] newArray(int size) {
                return new BankCardVo[size];
            }
        };
    }
}
