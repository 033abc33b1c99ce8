package app.parcel;

import android.content.IntentFilter;
import android.os.IBinder;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import com.google.android.gms.wearable.AppTheme;
import com.google.android.gms.wearable.ConnectionConfiguration;

import java.util.ArrayList;

import app.util.BitmapUtils;

public final class ParcelCreator implements Parcelable.Creator {
    public final int kind;

    public ParcelCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int paramSmallInt;
        int field;
        SubRecord subRecord;
        int nullCheck;
        DetailInfo detailInfo;
        int inflater;
        switch (this.kind) {
            case 0:
                paramSmallInt = 0;
                boolean inflate = false;
                int validate = BitmapUtils.validateObjectHeader(parcel);
                while (parcel.dataPosition() < validate) {
                    int readInt = parcel.readInt();
                    switch ((char) readInt) {
                        case '\u0003':
                            inflate = BitmapUtils.readBoolean(parcel, readInt);
                            break;
                        case '\u0002':
                            paramSmallInt = BitmapUtils.readInt(parcel, readInt);
                            break;
                        default:
                            BitmapUtils.skipField(parcel, readInt);
                            break;
                    }
                }
                BitmapUtils.finishHeader(parcel, validate);
                return new IntBooleanHolder(paramSmallInt, inflate);
            case 1:
                field = 0;
                nullCheck = BitmapUtils.validateObjectHeader(parcel);
                String paramString = null;
                while (parcel.dataPosition() < nullCheck) {
                    int readInt2 = parcel.readInt();
                    switch ((char) readInt2) {
                        case '\u0003':
                            paramString = BitmapUtils.readString(parcel, readInt2);
                            break;
                        case '\u0002':
                            field = BitmapUtils.readInt(parcel, readInt2);
                            break;
                        default:
                            BitmapUtils.skipField(parcel, readInt2);
                            break;
                    }
                }
                BitmapUtils.finishHeader(parcel, nullCheck);
                return new IntStringHolder(field, paramString);
            case 2:
                int validate2 = BitmapUtils.validateObjectHeader(parcel);
                int paramSmallInt2 = 0;
                ConnectionConfiguration connectionConfiguration = null;
                while (parcel.dataPosition() < validate2) {
                    int readInt3 = parcel.readInt();
                    switch ((char) readInt3) {
                        case '\u0003':
                            connectionConfiguration = (ConnectionConfiguration) BitmapUtils.readParcelable(parcel, readInt3, ConnectionConfiguration.CREATOR);
                            break;
                        case '\u0002':
                            paramSmallInt2 = BitmapUtils.readInt(parcel, readInt3);
                            break;
                        default:
                            BitmapUtils.skipField(parcel, readInt3);
                            break;
                    }
                }
                BitmapUtils.finishHeader(parcel, validate2);
                return new ConfigHolder(paramSmallInt2, connectionConfiguration);
            case 3:
                int validate3 = BitmapUtils.validateObjectHeader(parcel);
                int paramSmallInt3 = 0;
                ConnectionConfiguration[] connectionConfigurationArr = null;
                while (parcel.dataPosition() < validate3) {
                    int readInt4 = parcel.readInt();
                    switch ((char) readInt4) {
                        case '\u0003':
                            connectionConfigurationArr = (ConnectionConfiguration[]) BitmapUtils.readTypedArray(parcel, readInt4, ConnectionConfiguration.CREATOR);
                            break;
                        case '\u0002':
                            paramSmallInt3 = BitmapUtils.readInt(parcel, readInt4);
                            break;
                        default:
                            BitmapUtils.skipField(parcel, readInt4);
                            break;
                    }
                }
                BitmapUtils.finishHeader(parcel, validate3);
                return new ConfigArrayHolder(paramSmallInt3, connectionConfigurationArr);
            case 4:
                int validate4 = BitmapUtils.validateObjectHeader(parcel);
                int paramSmallInt4 = 0;
                ArrayList list = null;
                while (parcel.dataPosition() < validate4) {
                    int readInt5 = parcel.readInt();
                    switch ((char) readInt5) {
                        case '\u0003':
                            list = BitmapUtils.readTypedList(parcel, readInt5, ChannelInfo.CREATOR);
                            break;
                        case '\u0002':
                            paramSmallInt4 = BitmapUtils.readInt(parcel, readInt5);
                            break;
                        default:
                            BitmapUtils.skipField(parcel, readInt5);
                            break;
                    }
                }
                BitmapUtils.finishHeader(parcel, validate4);
                return new IntListHolder(paramSmallInt4, list);
            case 5:
                int validate5 = BitmapUtils.validateObjectHeader(parcel);
                int paramSmallInt5 = 0;
                subRecord = null;
                while (parcel.dataPosition() < validate5) {
                    int readInt6 = parcel.readInt();
                    switch ((char) readInt6) {
                        case '\u0003':
                            subRecord = (SubRecord) BitmapUtils.readParcelable(parcel, readInt6, SubRecord.CREATOR);
                            break;
                        case '\u0002':
                            paramSmallInt5 = BitmapUtils.readInt(parcel, readInt6);
                            break;
                        default:
                            BitmapUtils.skipField(parcel, readInt6);
                            break;
                    }
                }
                BitmapUtils.finishHeader(parcel, validate5);
                return new SubRecordHolder(paramSmallInt5, subRecord);
            case 6:
                int validate6 = BitmapUtils.validateObjectHeader(parcel);
                int paramSmallInt6 = 0;
                String str = null;
                while (parcel.dataPosition() < validate6) {
                    int readInt7 = parcel.readInt();
                    switch ((char) readInt7) {
                        case '\u0003':
                            str = BitmapUtils.readString(parcel, readInt7);
                            break;
                        case '\u0002':
                            paramSmallInt6 = BitmapUtils.readInt(parcel, readInt7);
                            break;
                        default:
                            BitmapUtils.skipField(parcel, readInt7);
                            break;
                    }
                }
                BitmapUtils.finishHeader(parcel, validate6);
                return new IntNoteHolder(paramSmallInt6, str);
            case 7:
                int validate7 = BitmapUtils.validateObjectHeader(parcel);
                int paramSmallInt7 = 0;
                ArrayList list2 = null;
                while (parcel.dataPosition() < validate7) {
                    int readInt8 = parcel.readInt();
                    switch ((char) readInt8) {
                        case '\u0001':
                            paramSmallInt7 = BitmapUtils.readInt(parcel, readInt8);
                            break;
                        case '\u0002':
                            list2 = BitmapUtils.readTypedList(parcel, readInt8, KeyEntry.CREATOR);
                            break;
                        default:
                            BitmapUtils.skipField(parcel, readInt8);
                            break;
                    }
                }
                BitmapUtils.finishHeader(parcel, validate7);
                return new IntKeyListHolder(paramSmallInt7, list2);
            case 8:
                int validate8 = BitmapUtils.validateObjectHeader(parcel);
                int paramSmallInt8 = 0;
                ParcelFileDescriptor parcelFileDescriptor = null;
                while (parcel.dataPosition() < validate8) {
                    int readInt9 = parcel.readInt();
                    switch ((char) readInt9) {
                        case '\u0003':
                            parcelFileDescriptor = (ParcelFileDescriptor) BitmapUtils.readParcelable(parcel, readInt9, ParcelFileDescriptor.CREATOR);
                            break;
                        case '\u0002':
                            paramSmallInt8 = BitmapUtils.readInt(parcel, readInt9);
                            break;
                        default:
                            BitmapUtils.skipField(parcel, readInt9);
                            break;
                    }
                }
                BitmapUtils.finishHeader(parcel, validate8);
                return new DescriptorHolder(paramSmallInt8, parcelFileDescriptor);
            case 9:
                int validate9 = BitmapUtils.validateObjectHeader(parcel);
                int paramSmallInt9 = 0;
                ChannelInfo channelInfo2 = null;
                while (parcel.dataPosition() < validate9) {
                    int readInt10 = parcel.readInt();
                    switch ((char) readInt10) {
                        case '\u0003':
                            channelInfo2 = (ChannelInfo) BitmapUtils.readParcelable(parcel, readInt10, ChannelInfo.CREATOR);
                            break;
                        case '\u0002':
                            paramSmallInt9 = BitmapUtils.readInt(parcel, readInt10);
                            break;
                        default:
                            BitmapUtils.skipField(parcel, readInt10);
                            break;
                    }
                }
                BitmapUtils.finishHeader(parcel, validate9);
                return new RecordHolder(paramSmallInt9, channelInfo2);
            case 10:
                int validate10 = BitmapUtils.validateObjectHeader(parcel);
                int paramSmallInt10 = 0;
                String str2 = null;
                while (parcel.dataPosition() < validate10) {
                    int readInt11 = parcel.readInt();
                    switch ((char) readInt11) {
                        case '\u0003':
                            str2 = BitmapUtils.readString(parcel, readInt11);
                            break;
                        case '\u0002':
                            paramSmallInt10 = BitmapUtils.readInt(parcel, readInt11);
                            break;
                        default:
                            BitmapUtils.skipField(parcel, readInt11);
                            break;
                    }
                }
                BitmapUtils.finishHeader(parcel, validate10);
                return new IntTitleHolder(paramSmallInt10, str2);
            case 11:
                int validate11 = BitmapUtils.validateObjectHeader(parcel);
                int paramSmallInt11 = 0;
                paramSmallInt = 0;
                byte[] array = null;
                while (parcel.dataPosition() < validate11) {
                    int readInt12 = parcel.readInt();
                    switch ((char) readInt12) {
                        case '\u0003':
                            array = BitmapUtils.readByteArray(parcel, readInt12);
                            break;
                        case '\u0002':
                            paramSmallInt = BitmapUtils.readInt(parcel, readInt12);
                            break;
                        case '\u0001':
                            paramSmallInt11 = BitmapUtils.readInt(parcel, readInt12);
                            break;
                        default:
                            BitmapUtils.skipField(parcel, readInt12);
                            break;
                    }
                }
                BitmapUtils.finishHeader(parcel, validate11);
                return new ByteBlobHolder(array, paramSmallInt11, paramSmallInt);
            case 12:
                int validate12 = BitmapUtils.validateObjectHeader(parcel);
                int paramSmallInt12 = 0;
                boolean inflate2 = false;
                while (parcel.dataPosition() < validate12) {
                    int readInt13 = parcel.readInt();
                    switch ((char) readInt13) {
                        case '\u0001':
                            paramSmallInt12 = BitmapUtils.readInt(parcel, readInt13);
                            break;
                        case '\u0002':
                            inflate2 = BitmapUtils.readBoolean(parcel, readInt13);
                            break;
                        default:
                            BitmapUtils.skipField(parcel, readInt13);
                            break;
                    }
                }
                BitmapUtils.finishHeader(parcel, validate12);
                return new IntFlagHolder(paramSmallInt12, inflate2);
            case 13:
                int validate13 = BitmapUtils.validateObjectHeader(parcel);
                int paramSmallInt13 = 0;
                int field2 = 0;
                String str3 = null;
                while (parcel.dataPosition() < validate13) {
                    int readInt14 = parcel.readInt();
                    switch ((char) readInt14) {
                        case '\u0001':
                            str3 = BitmapUtils.readString(parcel, readInt14);
                            break;
                        case '\u0002':
                            paramSmallInt13 = BitmapUtils.readInt(parcel, readInt14);
                            break;
                        case '\u0003':
                            field2 = BitmapUtils.readInt(parcel, readInt14);
                            break;
                        default:
                            BitmapUtils.skipField(parcel, readInt14);
                            break;
                    }
                }
                BitmapUtils.finishHeader(parcel, validate13);
                return new TitleCodeHolder(str3, paramSmallInt13, field2);
            case 14:
                int validate14 = BitmapUtils.validateObjectHeader(parcel);
                IBinder binder = null;
                IntentFilter[] intentFilterArr = null;
                String str4 = null;
                String str5 = null;
                while (parcel.dataPosition() < validate14) {
                    int readInt15 = parcel.readInt();
                    switch ((char) readInt15) {
                        case '\u0002':
                            binder = BitmapUtils.readBinder(parcel, readInt15);
                            break;
                        case '\u0003':
                            intentFilterArr = (IntentFilter[]) BitmapUtils.readTypedArray(parcel, readInt15, IntentFilter.CREATOR);
                            break;
                        case '\u0004':
                            str4 = BitmapUtils.readString(parcel, readInt15);
                            break;
                        case '\u0005':
                            str5 = BitmapUtils.readString(parcel, readInt15);
                            break;
                        default:
                            BitmapUtils.skipField(parcel, readInt15);
                            break;
                    }
                }
                BitmapUtils.finishHeader(parcel, validate14);
                return new BinderFilterHolder(binder, intentFilterArr, str4, str5);
            case 15:
                int validate15 = BitmapUtils.validateObjectHeader(parcel);
                paramSmallInt = 0;
                boolean flag15 = false;
                String str6 = null;
                String str7 = null;
                while (parcel.dataPosition() < validate15) {
                    int readInt16 = parcel.readInt();
                    switch ((char) readInt16) {
                        case '\u0002':
                            str6 = BitmapUtils.readString(parcel, readInt16);
                            break;
                        case '\u0003':
                            str7 = BitmapUtils.readString(parcel, readInt16);
                            break;
                        case '\u0004':
                            paramSmallInt = BitmapUtils.readInt(parcel, readInt16);
                            break;
                        case '\u0005':
                            flag15 = BitmapUtils.readBoolean(parcel, readInt16);
                            break;
                        default:
                            BitmapUtils.skipField(parcel, readInt16);
                            break;
                    }
                }
                BitmapUtils.finishHeader(parcel, validate15);
                return new ChannelInfo(paramSmallInt, str6, str7, flag15);
            case 16:
                int validate16 = BitmapUtils.validateObjectHeader(parcel);
                int paramSmallInt15 = 0;
                detailInfo = null;
                while (parcel.dataPosition() < validate16) {
                    int readInt17 = parcel.readInt();
                    switch ((char) readInt17) {
                        case '\u0003':
                            detailInfo = (DetailInfo) BitmapUtils.readParcelable(parcel, readInt17, DetailInfo.CREATOR);
                            break;
                        case '\u0002':
                            paramSmallInt15 = BitmapUtils.readInt(parcel, readInt17);
                            break;
                        default:
                            BitmapUtils.skipField(parcel, readInt17);
                            break;
                    }
                }
                BitmapUtils.finishHeader(parcel, validate16);
                return new IntDetailHolder(paramSmallInt15, detailInfo);
            case 17:
                int validate17 = BitmapUtils.validateObjectHeader(parcel);
                String str8 = null;
                String str9 = null;
                long n2 = 0L;
                while (parcel.dataPosition() < validate17) {
                    int readInt18 = parcel.readInt();
                    switch ((char) readInt18) {
                        case '\u0003':
                            str9 = BitmapUtils.readString(parcel, readInt18);
                            break;
                        case '\u0002':
                            str8 = BitmapUtils.readString(parcel, readInt18);
                            break;
                        case '\u0004':
                            n2 = BitmapUtils.readLong(parcel, readInt18);
                            break;
                        default:
                            BitmapUtils.skipField(parcel, readInt18);
                            break;
                    }
                }
                BitmapUtils.finishHeader(parcel, validate17);
                return new TimedLabel(str8, str9, n2);
            case 18:
                int validate18 = BitmapUtils.validateObjectHeader(parcel);
                int paramSmallInt16 = 0;
                String str10 = null;
                while (parcel.dataPosition() < validate18) {
                    int readInt19 = parcel.readInt();
                    switch ((char) readInt19) {
                        case '\u0003':
                            str10 = BitmapUtils.readString(parcel, readInt19);
                            break;
                        case '\u0002':
                            paramSmallInt16 = BitmapUtils.readInt(parcel, readInt19);
                            break;
                        default:
                            BitmapUtils.skipField(parcel, readInt19);
                            break;
                    }
                }
                BitmapUtils.finishHeader(parcel, validate18);
                return new IntLabelHolder(paramSmallInt16, str10);
            case 19:
                int validate19 = BitmapUtils.validateObjectHeader(parcel);
                int paramSmallInt17 = 0;
                SubRecord subRecord2 = null;
                while (parcel.dataPosition() < validate19) {
                    int readInt20 = parcel.readInt();
                    switch ((char) readInt20) {
                        case '\u0003':
                            subRecord2 = (SubRecord) BitmapUtils.readParcelable(parcel, readInt20, SubRecord.CREATOR);
                            break;
                        case '\u0002':
                            paramSmallInt17 = BitmapUtils.readInt(parcel, readInt20);
                            break;
                        default:
                            BitmapUtils.skipField(parcel, readInt20);
                            break;
                    }
                }
                BitmapUtils.finishHeader(parcel, validate19);
                return new IntSubRecordHolder(paramSmallInt17, subRecord2);
            case 20:
                int validate20 = BitmapUtils.validateObjectHeader(parcel);
                paramSmallInt = 0;
                while (parcel.dataPosition() < validate20) {
                    int readInt21 = parcel.readInt();
                    switch ((char) readInt21) {
                        case '\u0002':
                            paramSmallInt = BitmapUtils.readInt(parcel, readInt21);
                            break;
                        default:
                            BitmapUtils.skipField(parcel, readInt21);
                            break;
                    }
                }
                BitmapUtils.finishHeader(parcel, validate20);
                return new IntHolder(paramSmallInt);
            case 21:
                int validate21 = BitmapUtils.validateObjectHeader(parcel);
                paramSmallInt = 0;
                paramSmallInt11 = 0;
                byte[] array2 = null;
                while (parcel.dataPosition() < validate21) {
                    int readInt22 = parcel.readInt();
                    switch ((char) readInt22) {
                        case '\u0003':
                            array2 = BitmapUtils.readByteArray(parcel, readInt22);
                            break;
                        case '\u0002':
                            paramSmallInt11 = BitmapUtils.readInt(parcel, readInt22);
                            break;
                        case '\u0001':
                            paramSmallInt = BitmapUtils.readInt(parcel, readInt22);
                            break;
                        default:
                            BitmapUtils.skipField(parcel, readInt22);
                            break;
                    }
                }
                BitmapUtils.finishHeader(parcel, validate21);
                return new ByteBlobFlagHolder(array2, paramSmallInt, paramSmallInt11);
            case 22:
                int validate22 = BitmapUtils.validateObjectHeader(parcel);
                int paramSmallInt18 = 0;
                int field5 = 0;
                while (parcel.dataPosition() < validate22) {
                    int readInt23 = parcel.readInt();
                    switch ((char) readInt23) {
                        case '\u0002':
                            paramSmallInt18 = BitmapUtils.readInt(parcel, readInt23);
                            break;
                        case '\u0003':
                            field5 = BitmapUtils.readInt(parcel, readInt23);
                            break;
                        default:
                            BitmapUtils.skipField(parcel, readInt23);
                            break;
                    }
                }
                BitmapUtils.finishHeader(parcel, validate22);
                return new IntPairHolder(paramSmallInt18, field5);
            case 23:
                int validate23 = BitmapUtils.validateObjectHeader(parcel);
                paramSmallInt = 0;
                while (parcel.dataPosition() < validate23) {
                    int readInt24 = parcel.readInt();
                    switch ((char) readInt24) {
                        case '\u0002':
                            paramSmallInt = BitmapUtils.readInt(parcel, readInt24);
                            break;
                        default:
                            BitmapUtils.skipField(parcel, readInt24);
                            break;
                    }
                }
                BitmapUtils.finishHeader(parcel, validate23);
                return new SingleIntHolder(paramSmallInt);
            case 24:
                int validate24 = BitmapUtils.validateObjectHeader(parcel);
                paramSmallInt = 0;
                ArrayList list3 = null;
                long n3 = 0L;
                while (parcel.dataPosition() < validate24) {
                    int readInt25 = parcel.readInt();
                    switch ((char) readInt25) {
                        case '\u0003':
                            n3 = BitmapUtils.readLong(parcel, readInt25);
                            break;
                        case '\u0002':
                            paramSmallInt = BitmapUtils.readInt(parcel, readInt25);
                            break;
                        case '\u0004':
                            list3 = BitmapUtils.readTypedList(parcel, readInt25, TimedLabel.CREATOR);
                            break;
                        default:
                            BitmapUtils.skipField(parcel, readInt25);
                            break;
                    }
                }
                BitmapUtils.finishHeader(parcel, validate24);
                return new LongListHolder(paramSmallInt, n3, list3);
            case 25:
                String string = null;
                String string2 = null;
                TitleCodeHolder titleCodeHolder3 = null;
                String string3 = null;
                String string4 = null;
                Float f = null;
                ListFlagHolder listFlagHolder = null;
                int validate25 = BitmapUtils.validateObjectHeader(parcel);
                while (parcel.dataPosition() < validate25) {
                    int readInt26 = parcel.readInt();
                    switch ((char) readInt26) {
                        case '\u0001':
                            string = BitmapUtils.readString(parcel, readInt26);
                            break;
                        case '\u0002':
                            string2 = BitmapUtils.readString(parcel, readInt26);
                            break;
                        case '\u0003':
                            titleCodeHolder3 = (TitleCodeHolder) BitmapUtils.readParcelable(parcel, readInt26, TitleCodeHolder.CREATOR);
                            break;
                        case '\u0004':
                            string3 = BitmapUtils.readString(parcel, readInt26);
                            break;
                        case '\u0005':
                            string4 = BitmapUtils.readString(parcel, readInt26);
                            break;
                        case '\u0006':
                            // a zero-sized field stands for a null Float
                            int validate26 = BitmapUtils.readSize(parcel, readInt26);
                            if (validate26 == 0) {
                                f = null;
                                break;
                            } else {
                                BitmapUtils.ensureSize(parcel, validate26, 4);
                                f = Float.valueOf(parcel.readFloat());
                                break;
                            }
                        case '\u0007':
                            listFlagHolder = (ListFlagHolder) BitmapUtils.readParcelable(parcel, readInt26, ListFlagHolder.CREATOR);
                            break;
                        default:
                            BitmapUtils.skipField(parcel, readInt26);
                            break;
                    }
                }
                BitmapUtils.finishHeader(parcel, validate25);
                return new Img(string, string2, titleCodeHolder3, string3, string4, f, listFlagHolder);
            case 26:
                titleCodeHolder3 = null;
                ArrayList list4 = null;
                int validate27 = BitmapUtils.validateObjectHeader(parcel);
                int n4 = 0;
                while (parcel.dataPosition() < validate27) {
                    int readInt27 = parcel.readInt();
                    switch ((char) readInt27) {
                        case '\u0003':
                            titleCodeHolder3 = (TitleCodeHolder) BitmapUtils.readParcelable(parcel, readInt27, TitleCodeHolder.CREATOR);
                            break;
                        case '\u0002':
                            list4 = BitmapUtils.readTypedList(parcel, readInt27, Img.CREATOR);
                            break;
                        case '\u0001':
                            n4 = BitmapUtils.readInt(parcel, readInt27);
                            break;
                        default:
                            BitmapUtils.skipField(parcel, readInt27);
                            break;
                    }
                }
                BitmapUtils.finishHeader(parcel, validate27);
                return new IntRecordListHolder(n4, list4, titleCodeHolder3);
            case 27:
                inflater = 0;
                ArrayList list5 = null;
                int validate28 = BitmapUtils.validateObjectHeader(parcel);
                while (parcel.dataPosition() < validate28) {
                    int readInt28 = parcel.readInt();
                    switch ((char) readInt28) {
                        case '\u0001':
                            inflater = BitmapUtils.readBoolean(parcel, readInt28) ? 1 : 0;
                            break;
                        case '\u0002':
                            list5 = BitmapUtils.createIntArrayList(parcel, readInt28);
                            break;
                        default:
                            BitmapUtils.skipField(parcel, readInt28);
                            break;
                    }
                }
                BitmapUtils.finishHeader(parcel, validate28);
                return new ListFlagHolder(list5, inflater != 0);
            case 28:
                int validate29 = BitmapUtils.validateObjectHeader(parcel);
                paramSmallInt = 0;
                boolean b = false;
                while (parcel.dataPosition() < validate29) {
                    int readInt29 = parcel.readInt();
                    switch ((char) readInt29) {
                        case '\u0001':
                            paramSmallInt = BitmapUtils.readInt(parcel, readInt29);
                            break;
                        case '\u0002':
                            b = BitmapUtils.readBoolean(parcel, readInt29);
                            break;
                        default:
                            BitmapUtils.skipField(parcel, readInt29);
                            break;
                    }
                }
                BitmapUtils.finishHeader(parcel, validate29);
                return new FlagPairHolder(paramSmallInt, b);
            default:
                paramSmallInt = 0;
                int n5 = 0;
                int n6 = 0;
                int n7 = 0;
                int validate30 = BitmapUtils.validateObjectHeader(parcel);
                while (parcel.dataPosition() < validate30) {
                    int readInt30 = parcel.readInt();
                    switch ((char) readInt30) {
                        case '\u0001':
                            paramSmallInt = BitmapUtils.readInt(parcel, readInt30);
                            break;
                        case '\u0002':
                            n5 = BitmapUtils.readInt(parcel, readInt30);
                            break;
                        case '\u0003':
                            n6 = BitmapUtils.readInt(parcel, readInt30);
                            break;
                        case '\u0004':
                            n7 = BitmapUtils.readInt(parcel, readInt30);
                            break;
                        default:
                            BitmapUtils.skipField(parcel, readInt30);
                            break;
                    }
                }
                BitmapUtils.finishHeader(parcel, validate30);
                return new AppTheme(paramSmallInt, n5, n6, n7);
        }
    }

    @Override
    public final Object[] newArray(int n) {
        switch (this.kind) {
            case 0:
                return new IntBooleanHolder[n];
            case 1:
                return new IntStringHolder[n];
            case 2:
                return new ConfigHolder[n];
            case 3:
                return new ConfigArrayHolder[n];
            case 4:
                return new IntListHolder[n];
            case 5:
                return new SubRecordHolder[n];
            case 6:
                return new IntNoteHolder[n];
            case 7:
                return new IntKeyListHolder[n];
            case 8:
                return new DescriptorHolder[n];
            case 9:
                return new RecordHolder[n];
            case 10:
                return new IntTitleHolder[n];
            case 11:
                return new ByteBlobHolder[n];
            case 12:
                return new IntFlagHolder[n];
            case 13:
                return new TitleCodeHolder[n];
            case 14:
                return new BinderFilterHolder[n];
            case 15:
                return new ChannelInfo[n];
            case 16:
                return new IntDetailHolder[n];
            case 17:
                return new TimedLabel[n];
            case 18:
                return new IntLabelHolder[n];
            case 19:
                return new IntSubRecordHolder[n];
            case 20:
                return new IntHolder[n];
            case 21:
                return new ByteBlobFlagHolder[n];
            case 22:
                return new IntPairHolder[n];
            case 23:
                return new SingleIntHolder[n];
            case 24:
                return new LongListHolder[n];
            case 25:
                return new Img[n];
            case 26:
                return new IntRecordListHolder[n];
            case 27:
                return new ListFlagHolder[n];
            case 28:
                return new FlagPairHolder[n];
            default:
                return new AppTheme[n];
        }
    }
}
