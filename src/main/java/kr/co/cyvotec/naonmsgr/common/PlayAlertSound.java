/*
 * Plays a raw resource sound once and changes the music stream volume through AudioManager.
 * setResId must be called before play, because play builds a new MediaPlayer from that resource
 * every time. The volume methods read and write the system stream directly. mVolumn is only stored
 * and returned.
 */
package kr.co.cyvotec.naonmsgr.common;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

public class PlayAlertSound
{
	AudioManager am;
	MediaPlayer mMediaPlayer;
	int mResId;
	Context mContext;
	int mVolumn;
	int currVol;
	
	public PlayAlertSound(Context context)
	{
		mContext = context;
	}
	
	public int getResId()
	{
		return mResId;
	}
	
	public void setResId(int mResId)
	{
		this.mResId = mResId;
	}
	
	public void play()
	{
		if(mMediaPlayer == null)
		{
			mMediaPlayer = new MediaPlayer();
		}
		
		try
		{
			// MediaPlayer.create returns null when it fails, so the next call throws and is
			// caught, and the null check below then skips the listener.
			mMediaPlayer = MediaPlayer.create(mContext, mResId);
			mMediaPlayer.setLooping(false);
			mMediaPlayer.start();
		}
		catch(Exception e)
		{
			Log.d("playAlertSound", "error=", e);
		}
		
		if(mMediaPlayer == null)
			return;
		
		mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
		{
			@Override
			public void onCompletion(MediaPlayer mp)
			{
				// On completion, playback stops, so a later play builds a fresh player.
				mMediaPlayer.stop();
			}
		});
	}
	
	public void setVolumn(int vol)
	{
		mVolumn = vol;
	}
	
	public int getVolumn()
	{
		return mVolumn;
	}
	
	public void setCurrentVolumn(int vol)
	{
		am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
		int vol_max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

		// The volume is a percentage of the stream maximum, truncated to an int: with a maximum of
		// 15 and vol 50, 7.5 becomes 7 and the index set is 6. A vol of 0 or less changes nothing.
		vol_max = (int) ((double)vol_max * ((double)vol/(100.0)));
		Log.d("VOL", "VOL max = " + vol_max);
		if(vol > 0)
			am.setStreamVolume(AudioManager.STREAM_MUSIC, vol_max-1, AudioManager.FLAG_PLAY_SOUND);
	}
	
	public int getCurrentVolumn()
	{
		am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
		int vol_cur = am.getStreamVolume(AudioManager.STREAM_MUSIC);
		return vol_cur;
	}
    
    public void volumnUP()
    {
		am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
		int vol_cur = am.getStreamVolume(AudioManager.STREAM_MUSIC);
		int vol_max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		
		Log.d("VOL", "CURRENT VOL = " + vol_cur + ", MAX VOL = " + vol_max);

		// The change is one step, kept within 0 to the maximum, and FLAG_PLAY_SOUND plays the
		// system feedback tone.
		if(vol_cur < vol_max)
			am.setStreamVolume(AudioManager.STREAM_MUSIC, vol_cur+1, AudioManager.FLAG_PLAY_SOUND);
    }
    
    public void volumnDOWN()
    {
		am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
		int vol_cur = am.getStreamVolume(AudioManager.STREAM_MUSIC);
		int vol_max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		
		Log.d("VOL", "CURRENT VOL = " + vol_cur);
		
		// The volume goes down one step and stops at 0.
		if(vol_cur > 0)
			am.setStreamVolume(AudioManager.STREAM_MUSIC, vol_cur-1, AudioManager.FLAG_PLAY_SOUND);
    }
}
