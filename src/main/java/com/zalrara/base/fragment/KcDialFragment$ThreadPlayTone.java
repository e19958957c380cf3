package com.zalrara.base.fragment;

import android.media.AudioManager;

class KcDialFragment$ThreadPlayTone extends Thread
{
  int tone;
  final KcDialFragment fragment;

  public KcDialFragment$ThreadPlayTone(KcDialFragment fragment, int tone)
  {
    this.fragment = fragment;
    this.tone = -1;
    this.tone = tone;
  }

  public void run()
  {
    if (this.tone > 0)
    {
      if (fragment.audioManager == null)
        this.fragment.audioManager = ((AudioManager)this.fragment.mContext.getSystemService("audio"));
      int i = this.fragment.audioManager.getRingerMode();
      if ((i != AudioManager.RINGER_MODE_SILENT) && (i != 1) && (this.fragment.mToneGenerator != null))
        this.fragment.mToneGenerator.startTone(this.tone, 100);
    }
  }
}
