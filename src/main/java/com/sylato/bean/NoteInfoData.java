/*
 * Turns device event and sensor records into a display name plus raw sensor bytes. A 36-byte
 * record (a 32-byte name, then index, type, room and push-flag bytes) or a 2-byte record (index
 * and push flag) is parsed. Special index codes replace the name with a localized string from the
 * application resources, while the two-argument constructor picks a name from event type 0 or 1
 * instead. getcSensorName reruns the index mapping on every call and writes the result back into
 * cSensorName, so a direct assignment to that public field is overwritten whenever the index is
 * one of the mapped codes.
 */
package com.sylato.bean;

import com.sylato.MyActivityMix_UbiaApplication;
import com.sylato.util.LogHelper;
import com.sylato.util.StringUtils;
import com.wise.dedian.R;

public class NoteInfoData {
  /**
   * Expects at least SIZE (36) bytes: bytes 0 to 31 hold the name, then one byte each for index,
   * type, room and push flag. A shorter array makes the copy or an index read throw. When the
   * index is not a mapped code, the name decoded from the bytes is kept.
   */
  public NoteInfoData(byte[] b){
    byte nameBytes[] = new byte[32];
    System.arraycopy(b, 0, nameBytes, 0, 32);
    cSensorName =StringUtils.getStringFromByte(nameBytes);
    bSensorIndex = b[32];
    bSensorType = b[33];
    bRoomIndex = b[34];
    fgDisplayPush = b[35];
    // Java bytes are signed, so 0xFD arrives as -3; masking with 0xFF turns it back into 253 so it
    // can equal the literal. Without the mask, no branch in this chain could ever match.
    if((bSensorIndex & 0xFF) == 0xfd){
      cSensorName = MyActivityMix_UbiaApplication.getInstance().getString(R.string.MyCameraStringMix_YiDongZhenCe);
    }else if ((bSensorIndex&0xFF) == 0xFC){
      cSensorName = MyActivityMix_UbiaApplication.getInstance().getString(R.string.MyCameraStringMix_HongWaiBaoJing);
    }else if ((bSensorIndex&0xFF) == 0xFB){
      // Wired zone numbers: 0xFB gives suffix 1, and 0xEF down to 0xE9 give 2 to 8, where the
      // suffix is 0xF1 minus the code (for example 0xEC gives 0xF1 - 0xEC = 5). The branches are
      // not in numeric order, so keep each code paired with its suffix when editing.
      cSensorName = MyActivityMix_UbiaApplication.getInstance().getString(R.string.MyCameraStringMix_YouXianFangQuBaoJing)+"1";
    }else if ((bSensorIndex&0xFF) == 0xEE){
      cSensorName = MyActivityMix_UbiaApplication.getInstance().getString(R.string.MyCameraStringMix_YouXianFangQuBaoJing)+"3";
    }else if ((bSensorIndex&0xFF) == 0xEF){
      cSensorName = MyActivityMix_UbiaApplication.getInstance().getString(R.string.MyCameraStringMix_YouXianFangQuBaoJing)+"2";
    }else if ((bSensorIndex&0xFF) == 0xED){
      cSensorName = MyActivityMix_UbiaApplication.getInstance().getString(R.string.MyCameraStringMix_YouXianFangQuBaoJing)+"4";
    }else if ((bSensorIndex&0xFF) == 0xEC){
      cSensorName = MyActivityMix_UbiaApplication.getInstance().getString(R.string.MyCameraStringMix_YouXianFangQuBaoJing)+"5";
    }else if ((bSensorIndex&0xFF) == 0xEB){
      cSensorName = MyActivityMix_UbiaApplication.getInstance().getString(R.string.MyCameraStringMix_YouXianFangQuBaoJing)+"6";
    }else if ((bSensorIndex&0xFF) == 0xEA){
      cSensorName = MyActivityMix_UbiaApplication.getInstance().getString(R.string.MyCameraStringMix_YouXianFangQuBaoJing)+"7";
    }else if ((bSensorIndex&0xFF) == 0xE9){
      cSensorName = MyActivityMix_UbiaApplication.getInstance().getString(R.string.MyCameraStringMix_YouXianFangQuBaoJing)+"8";
    }else if ((bSensorIndex&0xFF) == 0xF8){
      cSensorName = MyActivityMix_UbiaApplication.getInstance().getString(R.string.MyCameraStringMix_MenLingTuiSong);
    }else if ((bSensorIndex&0xFF) == 0xF9){
      cSensorName = MyActivityMix_UbiaApplication.getInstance().getString(R.string.MyCameraStringMix_DiDianBaoJing);
    }else if ((bSensorIndex&0xFF) == 0XF7){
      cSensorName = MyActivityMix_UbiaApplication.getInstance().getString(R.string.MyCameraStringMix_SheBeiBaChuBaoJing);
    }else if ((bSensorIndex&0xFF) == 0XF6){
      cSensorName = MyActivityMix_UbiaApplication.getInstance().getString(R.string.MyCameraStringMix_ZhiWenKaiSuo);
    }else if ((bSensorIndex&0xFF) == 0XF5){
      cSensorName = MyActivityMix_UbiaApplication.getInstance().getString(R.string.MyCameraStringMix_YouRenYiDong);
     }
    LogHelper.d("构造通知类：(this.bSensorIndex&0xff)："+(this.bSensorIndex&0xff)
    +"    this.cSensorName："+this.cSensorName+"    this.fgDisplayPush："+this.fgDisplayPush+"  this.bSensorType :"+this.bSensorType );
  }

  public NoteInfoData()
  {
  }

  /**
   * the note data type. 0:eP2P_EVENT_PUSH_TYPE_MOTION , 1:eP2P_EVENT_PUSH_TYPE_PIR
   */
  public int evenType=-1;

  /**
   * Reads only b[0] and b[1]. A b[0] of 1 or 0 sets evenType to the matching ENUM_ENVIRONMENT_MODE
   * value and its resource name; any other value leaves evenType at -1 and uses a fallback
   * resource name. bSensorIndex stays 0, which matches no code, so getcSensorName later returns
   * this name unchanged.
   */
  public NoteInfoData(byte[] b,int musEvenType)
  {
      if(b[0]==1){
          evenType=1;
        cSensorName = MyActivityMix_UbiaApplication.getInstance().getString(R.string.MyCameraStringMix_HongWaiBaoJing);
      }
      else if(b[0]==0){
          evenType=0;
        cSensorName = MyActivityMix_UbiaApplication.getInstance().getString(R.string.MyCameraStringMix_YiDongZhenCe);
      }
      else{
        cSensorName = MyActivityMix_UbiaApplication.getInstance().getString(R.string.MyCameraStringMix_WeiZhi2);
      }
      fgDisplayPush = b[1];
  }
  
  /**
   * Updates an existing object from a 2-byte record: b[0] is the index and b[1] the push flag,
   * while type and room keep their values. If the index is not a mapped code, cSensorName stays as
   * it was, which is null after the no-argument constructor.
   */
  public void settingNoteInfoData(byte[] b){
      bSensorIndex = b[0];
      fgDisplayPush = b[1];
      if((bSensorIndex & 0xFF) == 0xfd){
        cSensorName = MyActivityMix_UbiaApplication.getInstance().getString(R.string.MyCameraStringMix_YiDongZhenCe);
      }else if ((bSensorIndex&0xFF) == 0xFC){
        cSensorName = MyActivityMix_UbiaApplication.getInstance().getString(R.string.MyCameraStringMix_HongWaiBaoJing);
      }else if ((bSensorIndex&0xFF) == 0xFB){
        cSensorName = MyActivityMix_UbiaApplication.getInstance().getString(R.string.MyCameraStringMix_YouXianFangQuBaoJing)+"1";
      }else if ((bSensorIndex&0xFF) == 0xEE){
        cSensorName = MyActivityMix_UbiaApplication.getInstance().getString(R.string.MyCameraStringMix_YouXianFangQuBaoJing)+"3";
      }else if ((bSensorIndex&0xFF) == 0xEF){
        cSensorName = MyActivityMix_UbiaApplication.getInstance().getString(R.string.MyCameraStringMix_YouXianFangQuBaoJing)+"2";
      }else if ((bSensorIndex&0xFF) == 0xED){
        cSensorName = MyActivityMix_UbiaApplication.getInstance().getString(R.string.MyCameraStringMix_YouXianFangQuBaoJing)+"4";
      }else if ((bSensorIndex&0xFF) == 0xEC){
        cSensorName = MyActivityMix_UbiaApplication.getInstance().getString(R.string.MyCameraStringMix_YouXianFangQuBaoJing)+"5";
      }else if ((bSensorIndex&0xFF) == 0xEB){
        cSensorName = MyActivityMix_UbiaApplication.getInstance().getString(R.string.MyCameraStringMix_YouXianFangQuBaoJing)+"6";
      }else if ((bSensorIndex&0xFF) == 0xEA){
        cSensorName = MyActivityMix_UbiaApplication.getInstance().getString(R.string.MyCameraStringMix_YouXianFangQuBaoJing)+"7";
      }else if ((bSensorIndex&0xFF) == 0xE9){
        cSensorName = MyActivityMix_UbiaApplication.getInstance().getString(R.string.MyCameraStringMix_YouXianFangQuBaoJing)+"8";
      }else if ((bSensorIndex&0xFF) == 0xF8){
        cSensorName = MyActivityMix_UbiaApplication.getInstance().getString(R.string.MyCameraStringMix_MenLingTuiSong);
      }else if ((bSensorIndex&0xFF) == 0xF9){
        cSensorName = MyActivityMix_UbiaApplication.getInstance().getString(R.string.MyCameraStringMix_DiDianBaoJing);
      }else if ((bSensorIndex&0xFF) == 0XF7){
        cSensorName = MyActivityMix_UbiaApplication.getInstance().getString(R.string.MyCameraStringMix_SheBeiBaChuBaoJing);
      }else if ((bSensorIndex&0xFF) == 0XF6){
        cSensorName = MyActivityMix_UbiaApplication.getInstance().getString(R.string.MyCameraStringMix_ZhiWenKaiSuo);
      }else if ((bSensorIndex&0xFF) == 0XF5){
        cSensorName = MyActivityMix_UbiaApplication.getInstance().getString(R.string.MyCameraStringMix_YouRenYiDong);
       }
      LogHelper.d("构造通知类：(this.bSensorIndex&0xff)："+(this.bSensorIndex&0xff)
      +"    this.cSensorName："+this.cSensorName+"    this.fgDisplayPush："+this.fgDisplayPush+"  this.bSensorType :"+this.bSensorType );
    }
  
  /*
   事件类型
   */
  public static class ENUM_ENVIRONMENT_MODE{
    /**
     * These are the values that the two-argument constructor writes into evenType.
     */
    public static final int eP2P_EVENT_PUSH_TYPE_MOTION = 0;
    public static final int eP2P_EVENT_PUSH_TYPE_PIR = 1;
  }
  
  /**
   * Recomputes the name from bSensorIndex on every call and stores it back into cSensorName before
   * returning it. It covers the same codes as the constructors except 0xF6, which has no branch
   * here, so for that index the stored name is returned as is; unmapped indexes also return the
   * stored name.
   */
  public String getcSensorName() {
      if((bSensorIndex & 0xFF) == 0xfd){
        cSensorName = MyActivityMix_UbiaApplication.getInstance().getString(R.string.MyCameraStringMix_YiDongZhenCe);
      }else if ((bSensorIndex&0xFF) == 0xFC){
        cSensorName = MyActivityMix_UbiaApplication.getInstance().getString(R.string.MyCameraStringMix_HongWaiBaoJing);
      }else if ((bSensorIndex&0xFF) == 0xFB){
        cSensorName = MyActivityMix_UbiaApplication.getInstance().getString(R.string.MyCameraStringMix_YouXianFangQuBaoJing)+"1";
      }else if ((bSensorIndex&0xFF) == 0xEE){
        cSensorName = MyActivityMix_UbiaApplication.getInstance().getString(R.string.MyCameraStringMix_YouXianFangQuBaoJing)+"3";
      }else if ((bSensorIndex&0xFF) == 0xEF){
        cSensorName = MyActivityMix_UbiaApplication.getInstance().getString(R.string.MyCameraStringMix_YouXianFangQuBaoJing)+"2";
      }else if ((bSensorIndex&0xFF) == 0xED){
        cSensorName = MyActivityMix_UbiaApplication.getInstance().getString(R.string.MyCameraStringMix_YouXianFangQuBaoJing)+"4";
      }else if ((bSensorIndex&0xFF) == 0xEC){
        cSensorName = MyActivityMix_UbiaApplication.getInstance().getString(R.string.MyCameraStringMix_YouXianFangQuBaoJing)+"5";
      }else if ((bSensorIndex&0xFF) == 0xEB){
        cSensorName = MyActivityMix_UbiaApplication.getInstance().getString(R.string.MyCameraStringMix_YouXianFangQuBaoJing)+"6";
      }else if ((bSensorIndex&0xFF) == 0xEA){
        cSensorName = MyActivityMix_UbiaApplication.getInstance().getString(R.string.MyCameraStringMix_YouXianFangQuBaoJing)+"7";
      }else if ((bSensorIndex&0xFF) == 0xE9){
        cSensorName = MyActivityMix_UbiaApplication.getInstance().getString(R.string.MyCameraStringMix_YouXianFangQuBaoJing)+"8";
      }else if ((bSensorIndex&0xFF) == 0xF8){
        cSensorName = MyActivityMix_UbiaApplication.getInstance().getString(R.string.MyCameraStringMix_MenLingTuiSong);
      }else if ((bSensorIndex&0xFF) == 0xF9){
        cSensorName = MyActivityMix_UbiaApplication.getInstance().getString(R.string.MyCameraStringMix_DiDianBaoJing);
      }else if ((bSensorIndex&0xFF) == 0XF7){
        cSensorName = MyActivityMix_UbiaApplication.getInstance().getString(R.string.MyCameraStringMix_SheBeiBaChuBaoJing);
      }else if ((bSensorIndex&0xFF) == 0XF5){
        cSensorName = MyActivityMix_UbiaApplication.getInstance().getString(R.string.MyCameraStringMix_YouRenYiDong);
       }
    return cSensorName;
  }

  /**
   * Filled from the record bytes, from a resource string, or left null; read it through
   * getcSensorName to get the index-based name.
   */
  public String cSensorName;
  /**
   * Kept as a signed byte, so compare it masked with 0xFF as the branches above do.
   */
  public byte bSensorIndex;
  public byte bSensorType;
  public byte bRoomIndex;
  public byte fgDisplayPush;
  
  /**
   * 32 name bytes plus the four single-byte fields, which is the minimum length the byte-array
   * constructor reads.
   */
  public static final int SIZE = 32 +4;
}
