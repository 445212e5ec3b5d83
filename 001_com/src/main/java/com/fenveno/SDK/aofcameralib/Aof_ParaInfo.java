/*
 * Builds the record for one camera setting: an ID, a label, the current value with its display
 * text and, for settings with options, a list of all values and a list of supported values, each
 * with a parallel text array. Options arrive as a plain int array, as bitmasks in which each set
 * bit is one option, or not at all; the lens constructor fills a zoom record instead. Each list
 * constructor creates the text helper, then sizes and fills the numeric arrays, converts them to
 * text by setting ID, and sets the current value last, since both text steps call the helper.
 */
package com.fenveno.SDK.aofcameralib;

import java.util.Locale;

public class Aof_ParaInfo {

	/**
	 * Text lookup helper keyed by the setting ID. The lens constructor never creates it, so it
	 * stays null there.
	 */
	private Aof_CameraInfo mCameraInfo = null;

	/**
	 * Takes the options as a plain array: the first support_cnt entries fill both the value list
	 * and the supported list, so the two lists are identical. para_value_list needs at least
	 * support_cnt entries. With support_cnt zero or negative, the arrays stay null and the setting
	 * is marked unselected, but the current value is still set.
	 */
	public Aof_ParaInfo(int para_id, String content, int support_cnt, int[] para_value_list, int cur_index) {

		Para_ID = para_id;
		Para_Content = content;

		mCameraInfo = new Aof_CameraInfo(Para_ID);

		item_count = support_cnt;
		support_item_count = item_count;
		if (item_count > 0) {
            Para_Value_List = new long[item_count];
            Para_Value_Content_List = new String[item_count];
            Para_Support_List = new long[support_item_count];
            Para_Support_Content_List = new String[support_item_count];

			for (int i = 0; i < support_cnt; i++) {
				Para_Value_List[i] = para_value_list[i];
			}
			for (int j = 0; j < support_cnt; j++) {
				Para_Support_List[j] = para_value_list[j];
			}

			Aof_fillContentItemList(Para_Value_List, Para_Support_List);
		} else {
			para_state = PARA_STATE_UNSELECT;
		}
		Aof_SetCurValue(cur_index);
	}

	/**
	 * Holds only a current value. Lists stay null, counts stay zero, and para_state keeps its
	 * default of selected.
	 */
	public Aof_ParaInfo(int para_id, String content, long cur_index) {

		Para_ID = para_id;
		Para_Content = content;

		mCameraInfo = new Aof_CameraInfo(Para_ID);

		Aof_SetCurValue(cur_index);
	}

	/**
	 * Reads the options as bitmasks: value gives every option and avaiable_value gives the
	 * supported ones, one option per set bit.
	 */
	public Aof_ParaInfo(int para_id, String content, long value, long avaiable_value, long cur_index) {

		Para_ID = para_id;
		Para_Content = content;

		mCameraInfo = new Aof_CameraInfo(Para_ID);

		// IDs 11, 14, 15 and 26 scan all 64 bits. Every other ID, 17 included, scans only the low
		// 32 bits, so higher bits are ignored there.
		int bit_count = 32;
		switch(Para_ID) {
		case 11:
		case 14:
		case 15:
        case 26:
			bit_count = 64;
			item_count = GetParaListCount(value, bit_count);
			support_item_count = GetParaListCount(avaiable_value, bit_count);
			break;
        case 17:
            bit_count = 32;
            item_count = GetParaListCount(value, bit_count);
            support_item_count = GetParaListCount(avaiable_value, bit_count);
            break;
		default:
			bit_count = 32;
			item_count = GetParaListCount(value, bit_count);
			support_item_count = GetParaListCount(avaiable_value, bit_count);
			break;
		}

		// Only item_count is tested. When value has bits but avaiable_value has none, the
		// supported arrays are created empty, or with one slot for ID 17.
		if (item_count > 0) {
            // the self timer list gets an extra leading 0 entry
            if (17 == Para_ID) {
                // Example: value 0b110 raises the count from 2 to 3, and the list becomes [0, 2,
                // 4].
                item_count++;
                support_item_count++;
            }
            Para_Value_List = new long[item_count];
            Para_Value_Content_List = new String[item_count];
            Para_Support_List = new long[support_item_count];
            Para_Support_Content_List = new String[support_item_count];

			Aof_fillValueItemList(value, bit_count);
			Aof_fillAvaiableValueItemList(avaiable_value, bit_count);

			Aof_fillContentItemList(Para_Value_List, Para_Support_List);
		} else {
			para_state = PARA_STATE_UNSELECT;
		}
		Aof_SetCurValue(cur_index);
	}

	/**
	 * Lens constructor. It fixes the ID at 5 and joins the two current indexes as a two-digit
	 * fraction: 3 and 7 give Current_Value 307 and text "3.07". It copies the zoom figures into a
	 * new Aof_ZoomInfo. It does not call Aof_SetCurValue or create the helper, and it leaves every
	 * list null.
	 */
	public Aof_ParaInfo(int opt_type, int opt_step, int digital_step, int opt_cur_value, int digital_cur_value, int cur_index,
                        int cur_index2) {
		Para_ID = 5;
		Para_Content = "Lens Info";

        Current_Value = cur_index * 100 + cur_index2;
        Current_Content = String.format(Locale.ENGLISH, "%d.%02d", cur_index, cur_index2);

		zoomInfo = new Aof_ZoomInfo();

        zoomInfo.type = opt_type;
		zoomInfo.opt_step = opt_step;
		zoomInfo.dig_step = digital_step;
		zoomInfo.opt_cur_value = opt_cur_value;
		zoomInfo.dig_cur_value = digital_cur_value;
	}

	/**
	 * Counts the set bits among the low bit_count bits of value. For example, 0x100000005 gives 2
	 * with 32 bits and 3 with 64 bits.
	 */
	private static int GetParaListCount(long value, int bit_count) {
		int ret_value = 0;
		for(int i = 0; i < bit_count; i++) {
			if (((value>>i) & 1) == 1) {
				ret_value++;
			}
		}

		return ret_value;
	}

	/**
	 * Writes each set bit of value, lowest first, as its own power of two: 0b1010 gives [2, 8].
	 * For ID 17 the entries start at index 1, after a 0. bit stays 0, so the write index is just
	 * value_index. The array needs one slot per set bit, plus one for ID 17.
	 */
	private void Aof_fillValueItemList(long value, int bit_count) {
		int bit = 0;

		int value_index = 0;

        if (17 == Para_ID) {
            Para_Value_List[0] = 0;
            value_index = 1;
            bit = 0;
        } else {
			bit = 0;
		}

		for(int i = bit; i < bit_count; i++) {
			long compare_value = 1L << i;
			if (((value & compare_value) >> i) == 1) {
				Para_Value_List[bit + value_index] = (value & compare_value);
				value_index++;
			}
		}
	}

	/**
	 * Same scan as Aof_fillValueItemList, applied to the supported mask and written into
	 * Para_Support_List.
	 */
	private void Aof_fillAvaiableValueItemList(long value, int bit_count) {
		int bit = 0;

        int value_index = 0;

        if (17 == Para_ID) {
            Para_Support_List[0] = 0;
            value_index = 1;
            bit = 0;
        } else {
			bit = 0;
		}

		for(int i = 0; i < bit_count; i++) {
			long compare_value = 1L << i;
			if (((value & compare_value) >> i) == 1) {
				Para_Support_List[value_index + bit] = (value & compare_value);
				value_index++;
			}
		}
	}

	/**
	 * Keeps the low 32 bits of each entry. A bit-31 value of 0x80000000 becomes Integer.MIN_VALUE,
	 * and bits 32 and up are lost. IDs 11, 14 and 26 skip this conversion and hand their long
	 * arrays to the helper directly.
	 */
	private int[] Aof_ConvertArrayLongToInt(long[] long_input) {

		int[] ret_array = new int[long_input.length];

		for(int i = 0; i < long_input.length; i++) {
			ret_array[i] = (int)(long_input[i] & 0x00000000FFFFFFFFL);
		}

		return ret_array;
	}

	/**
	 * Turns each numeric list into its text list by setting ID, matching index to index. Most IDs
	 * ask the helper for a text array and copy its first item_count or support_item_count entries,
	 * so the helper must return at least that many or arraycopy throws. IDs without a case, such
	 * as 15, leave every text entry null.
	 */
	private void Aof_fillContentItemList(long[] para_value_array, long[] para_support_array) {

		switch (Para_ID) {
		case 1:
			int[] para_value_EV = Aof_ConvertArrayLongToInt(para_value_array);
			String EV_arrays[] = mCameraInfo.AOF_GetDSC_EV_Content(para_value_EV);

			System.arraycopy(EV_arrays, 0, Para_Value_Content_List, 0, item_count);

			int[] para_support_EV = Aof_ConvertArrayLongToInt(para_support_array);
			EV_arrays = mCameraInfo.AOF_GetDSC_EV_Content(para_support_EV);

			System.arraycopy(EV_arrays, 0, Para_Support_Content_List, 0, support_item_count);
			break;

		case 2:

			int[] para_value_ISO = Aof_ConvertArrayLongToInt(para_value_array);
			String ISO_arrays[] = mCameraInfo.AOF_GetDSC_ISO_Content(para_value_ISO);

			System.arraycopy(ISO_arrays, 0, Para_Value_Content_List, 0, item_count);

			int[] para_support_ISO = Aof_ConvertArrayLongToInt(para_support_array);
			ISO_arrays = mCameraInfo.AOF_GetDSC_ISO_Content(para_support_ISO);

			System.arraycopy(ISO_arrays, 0, Para_Support_Content_List, 0, support_item_count);
			break;

		case 3:

			int[] para_value_SHUTTER = Aof_ConvertArrayLongToInt(para_value_array);
			String SHUTTER_arrays[] = mCameraInfo.AOF_GetDSC_SHUTTER_Content(para_value_SHUTTER);

			System.arraycopy(SHUTTER_arrays, 0, Para_Value_Content_List, 0, item_count);

			int[] para_support_shutter = Aof_ConvertArrayLongToInt(para_support_array);
			SHUTTER_arrays = mCameraInfo.AOF_GetDSC_SHUTTER_Content(para_support_shutter);

			System.arraycopy(SHUTTER_arrays, 0, Para_Support_Content_List, 0, support_item_count);

			break;

		// Each text list takes the text of its own numeric entry at the same index. Values are
		// hundredths, e.g. 280 becomes
		// "F2.8".
		case 4:

			int[] item_aperture = Aof_ConvertArrayLongToInt(para_value_array);
			float aperture = 0.00f;
			for (int i = 0; i < para_value_array.length; i++) {
				aperture = item_aperture[i];
				aperture = aperture / 100;
				Para_Value_Content_List[i] = ("F" + String.valueOf(aperture));
			}
			int[] support_aperture = Aof_ConvertArrayLongToInt(para_support_array);
			for (int i = 0; i < para_support_array.length; i++) {
				aperture = support_aperture[i];
				aperture = aperture / 100;
				Para_Support_Content_List[i] = ("F" + String.valueOf(aperture));
			}
			break;

		// Values are thousandths of a second: 1500 becomes "1.5sec" and 1000 becomes "1.0sec".
		case 7:
			int[] item_time_lapase = Aof_ConvertArrayLongToInt(para_value_array);
			float time_lapase = 0.00f;
			for (int i = 0; i < para_value_array.length; i++) {
				time_lapase = item_time_lapase[i];
				time_lapase = time_lapase / 1000;
				Para_Value_Content_List[i] = (String.valueOf(time_lapase) + "sec");
			}
			int[] support_time_lapase = Aof_ConvertArrayLongToInt(para_support_array);
			for (int i = 0; i < para_support_array.length; i++) {
				time_lapase = support_time_lapase[i];
				time_lapase = time_lapase / 1000;
				Para_Support_Content_List[i] = (String.valueOf(time_lapase) + "sec");
			}
			break;

		case 8:

            int[] para_value_AWB = Aof_ConvertArrayLongToInt(para_value_array);
            String AWB_arrays[] = mCameraInfo.AOF_GetDSC_WB_Content(para_value_AWB);

            System.arraycopy(AWB_arrays, 0, Para_Value_Content_List, 0, item_count);

            int[] para_support_AWB = Aof_ConvertArrayLongToInt(para_support_array);
            AWB_arrays = mCameraInfo.AOF_GetDSC_WB_Content(para_support_AWB);

            System.arraycopy(AWB_arrays, 0, Para_Support_Content_List, 0, support_item_count);

			break;

		case 9:

			int[] para_value_FLASH = Aof_ConvertArrayLongToInt(para_value_array);
			String FLASH_arrays[] = mCameraInfo.AOF_GetDSC_FLASH_Content(para_value_FLASH);

			System.arraycopy(FLASH_arrays, 0, Para_Value_Content_List, 0, item_count);

			int[] para_support_FLASH = Aof_ConvertArrayLongToInt(para_support_array);
			FLASH_arrays = mCameraInfo.AOF_GetDSC_FLASH_Content(para_support_FLASH);

			System.arraycopy(FLASH_arrays, 0, Para_Support_Content_List, 0, support_item_count);

			break;

		case 10:

			int[] para_value_csSIZE = Aof_ConvertArrayLongToInt(para_value_array);
			String csSIZE_arrays[] = mCameraInfo.AOF_GetDSC_CSSIZE_Content(para_value_csSIZE);

			System.arraycopy(csSIZE_arrays, 0, Para_Value_Content_List, 0, item_count);

			int[] para_support_csSIZE = Aof_ConvertArrayLongToInt(para_support_array);
			csSIZE_arrays = mCameraInfo.AOF_GetDSC_CSSIZE_Content(para_support_csSIZE);

			System.arraycopy(csSIZE_arrays, 0, Para_Support_Content_List, 0, support_item_count);

			break;

		case 11:

			String MOVIESIZE_arrays[] = mCameraInfo.AOF_GetDSC_MOVIESIZE_Content(para_value_array);

			System.arraycopy(MOVIESIZE_arrays, 0, Para_Value_Content_List, 0, item_count);

			String MOVIESIZE_support_arrays[] = mCameraInfo.AOF_GetDSC_MOVIESIZE_Content(para_support_array);

			System.arraycopy(MOVIESIZE_support_arrays, 0, Para_Support_Content_List, 0, support_item_count);

			break;

		case 13:

			int[] para_value_FOV = Aof_ConvertArrayLongToInt(para_value_array);
			String FOV_arrays[] = mCameraInfo.AOF_GetDSC_FOV_Content(para_value_FOV);

			System.arraycopy(FOV_arrays, 0, Para_Value_Content_List, 0, item_count);

			int[] para_support_FOV = Aof_ConvertArrayLongToInt(para_support_array);
			FOV_arrays = mCameraInfo.AOF_GetDSC_FOV_Content(para_support_FOV);

			System.arraycopy(FOV_arrays, 0, Para_Support_Content_List, 0, support_item_count);
			break;

		case 18:

			int[] para_value_OPMODE = Aof_ConvertArrayLongToInt(para_value_array);
			String OPMODE_arrays[] = mCameraInfo.AOF_GetDSC_OPMODE_Content(para_value_OPMODE);

			System.arraycopy(OPMODE_arrays, 0, Para_Value_Content_List, 0, item_count);

			int[] para_support_OPMODE = Aof_ConvertArrayLongToInt(para_support_array);
			OPMODE_arrays = mCameraInfo.AOF_GetDSC_OPMODE_Content(para_support_OPMODE);

			System.arraycopy(OPMODE_arrays, 0, Para_Support_Content_List, 0, support_item_count);
			break;

		case 26:

			String LOOPRECORD_arrays[] = mCameraInfo.AOF_GetDSC_LOOPRECORD_Content(para_value_array);

			System.arraycopy(LOOPRECORD_arrays, 0, Para_Value_Content_List, 0, item_count);

			String LOOPRECORD_support_arrays[] = mCameraInfo.AOF_GetDSC_LOOPRECORD_Content(para_support_array);

			System.arraycopy(LOOPRECORD_support_arrays, 0, Para_Support_Content_List, 0, support_item_count);

			break;

		case 14:

			String COLORFILTER_arrays[] = mCameraInfo.AOF_GetDSC_COLORFILTER_Content(para_value_array);

			System.arraycopy(COLORFILTER_arrays, 0, Para_Value_Content_List, 0, item_count);

			String COLORFILTER_support_arrays[] = mCameraInfo.AOF_GetDSC_COLORFILTER_Content(para_support_array);

			System.arraycopy(COLORFILTER_support_arrays, 0, Para_Support_Content_List, 0, support_item_count);
			break;

		// The leading 0 entry added for this ID goes to the helper along with the other values.
		case 17:

			int[] para_value_SELFTIMER = Aof_ConvertArrayLongToInt(para_value_array);
			String SELFTIMER_arrays[] = mCameraInfo.AOF_GetDSC_SELFTIMER_Content(para_value_SELFTIMER);

			System.arraycopy(SELFTIMER_arrays, 0, Para_Value_Content_List, 0, item_count);

			int[] para_support_SELFTIMER = Aof_ConvertArrayLongToInt(para_support_array);
			SELFTIMER_arrays = mCameraInfo.AOF_GetDSC_SELFTIMER_Content(para_support_SELFTIMER);

			System.arraycopy(SELFTIMER_arrays, 0, Para_Support_Content_List, 0, support_item_count);
			break;

		// Uses the value list's index for both text lists: 2 becomes "On", 1 becomes "Off", and
		// any other value leaves both entries null. Because the supported text list is written at
		// the same indexes, it needs at least as many slots as the value list.
		case 32:
			for (int i = 0; i < para_value_array.length; i++) {
				switch ((int) para_value_array[i]) {
				case 2:
					Para_Value_Content_List[i] = "On";
					Para_Support_Content_List[i] = "On";
					break;
				case 1:
					Para_Value_Content_List[i] = "Off";
					Para_Support_Content_List[i] = "Off";
					break;
				default:
					break;
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Stores the argument as Current_Value and also uses it as the lookup key for the text.
	 * Aperture (4) and time lapse (7) are formatted directly with the same hundredths and
	 * thousandths rules as the lists, so 1500 for ID 7 gives "1.5sec". IDs 11, 14 and 26 pass the
	 * full long, while the others cast to int and keep only the low 32 bits. Any ID without a
	 * case, including 15 and 32, gets empty text.
	 */
	private void Aof_SetCurValue(long index) {
		this.Current_Value = index;
		
		switch(Para_ID) {
		
		case 1:
			Current_Content = mCameraInfo.AOF_GetDSC_EV_Content_At((int)index);
			break;
			
		case 8:
			Current_Content = mCameraInfo.AOF_GetDSC_WB_Content_At((int)index);
			break;
			
		case 2:
			Current_Content = mCameraInfo.AOF_GetDSC_ISO_Content_At((int)index);
			break;
			
		case 4:
			float aperture = index;
			aperture = aperture / 100;
			Current_Content = ("F" + String.valueOf(aperture));
			break;
			
		case 9:
			Current_Content = mCameraInfo.AOF_GetDSC_FLASH_Content_At((int)index);
			break;
			
		case 7:
			float time_lapse = index;
			time_lapse = time_lapse / 1000;
			Current_Content = (String.valueOf(time_lapse) + "sec");
			break;
			
		case 10:
			Current_Content = mCameraInfo.AOF_GetDSC_CSSIZE_Content_At((int)index);
			break;
			
		case 3:
			Current_Content = mCameraInfo.AOF_GetDSC_SHUTTER_Content_At((int)index);
			break;
			
		case 13:
			Current_Content = mCameraInfo.AOF_GetDSC_FOV_Content_At((int)index);
			break;	
			
		case 18:
			Current_Content = mCameraInfo.AOF_GetDSC_OPMODE_Content_At((int)index);
			break;	
			
		case 21:
			Current_Content = mCameraInfo.AOF_GetDSC_ASPECT_Content_At((int)index);
			break;
			
		case 26:
			Current_Content = mCameraInfo.AOF_GetDSC_LOOPRECORD_Content_At(index);
			break;

		case 11:
			Current_Content = mCameraInfo.AOF_GetDSC_MOVIESIZE_Content_At(index);
			break;	
			
		case 14:			
			Current_Content = mCameraInfo.AOF_GetDSC_COLORFILTER_Content_At(index);
			break;
			
		case 17:
			Current_Content = mCameraInfo.AOF_GetDSC_SELFTIMER_Content_At((int)index);
			break;

		default:
			Current_Content = "";
			break;
		}
	}

	/**
	 * Values for para_state. A setting starts selected, and the list constructors switch it to
	 * unselected when they get no options.
	 */
	public static final boolean PARA_STATE_SELECT = true; 
	public static final boolean PARA_STATE_UNSELECT = false; 

	public int Para_ID;
	public String Para_Content = "";
	public long Current_Value;
	public String Current_Content = "";
	public boolean para_state = PARA_STATE_SELECT;

	/**
	 * Length of Para_Value_List and Para_Value_Content_List, counting the leading 0 entry for ID
	 * 17. It is zero, with null arrays, when no list was built.
	 */
	public int item_count = 0;
	public long[] Para_Value_List = null;
	public String[] Para_Value_Content_List = null;

	/**
	 * Length of Para_Support_List and Para_Support_Content_List, built the same way from the
	 * supported options. It can be zero while item_count is not, which gives empty arrays.
	 */
	public int support_item_count = 0;
	public long[] Para_Support_List = null;
	public String[] Para_Support_Content_List = null;

	/**
	 * Set only by the lens constructor and null for every other setting.
	 */
	public Aof_ZoomInfo zoomInfo = null;

	/**
	 * Inner non-static class, so each instance needs an enclosing Aof_ParaInfo. Its defaults (-1
	 * for type and both current values, 0 for both steps) stay until the lens constructor
	 * overwrites them.
	 */
	public class Aof_ZoomInfo {
		public int type;
		public int opt_step;
		public int dig_step;
		public int opt_cur_value;
		public int dig_cur_value;

        public Aof_ZoomInfo() {
            type = -1;
            opt_step = 0;
            dig_step = 0;
            opt_cur_value = -1;
            dig_cur_value = -1;
        }
    }
}
