package WelvaLor;

/**
 * Wraps SshComponent: checked SshException becomes RuntimeSshException, and events go to an
 * optional listener, dropped when there is none.
 */
public class SettingsWrapper implements SettingsEvents {
   private SshComponent target = null;
   private SettingsListener listener = null;

   public SettingsWrapper() {
      this(null);
   }

   public SettingsWrapper(SettingsListener listener) {
      this(listener, null);
   }

   /**
    * The component reports events to this wrapper; parent defaults to it. An SshException from a
    * default setter is swallowed, leaving the later defaults unset. initializing is cleared either
    * way.
    */
   public SettingsWrapper(SettingsListener listener, Object parent) {
      this.listener = listener;

      try {
         this.target = new SshComponent(this, parent == null ? this : parent);
         this.target.initializing = true;
         this.target.setVerbose(false);
         this.target.setKeyData(new byte[0]);
         this.target.setTimeout(0);
         this.target.setBufferSize(2048);
         this.target.setCompression(false);
         this.target.setRetryCount(0);
         this.target.setBoolOption(false);
         this.target.setAcceptData(true);
         this.target.setIntOption(0);
         this.target.setFlag(false);
         this.target.setMode(0);
         this.target.setLevel(3);
      } catch (SshException ignored) {
      }

      this.target.initializing = false;
   }

   public Object[] getKeys() {
      // Returns the keys as a fresh array at the time of the call.
      return this.target.getEntries().keySet().toArray();
   }

   public boolean hasKey(String key) {
      return this.target.getEntries().containsKey(key);
   }

   /**
    * These accessors dereference the looked-up entry without a check, so callers test hasKey
    * first.
    */
   public int getIntOf(Object key) {
      return this.target.getEntries().get(key).getExitStatus();
   }

   public boolean getBoolOf(Object key) {
      return this.target.getEntries().get(key).isDone();
   }

   public boolean getFlagOf(Object key) {
      return this.target.getEntries().get(key).succeeded();
   }

   public String getStringOf(Object key) {
      return this.target.getEntries().get(key).getOutput();
   }

   public int getSizeOf(Object key) {
      return this.target.getEntries().get(key).getOutputSize();
   }

   public int getSize() {
      return this.target.getSize();
   }

   public void setBoolOption(boolean option) {
      try {
         this.target.setBoolOption(option);
      } catch (SshException e) {
         throw new RuntimeSshException(e);
      }
   }

   public void setIntOption(int option) {
      try {
         this.target.setIntOption(option);
      } catch (SshException e) {
         throw new RuntimeSshException(e);
      }
   }

   public void setFlag(boolean flag) {
      try {
         this.target.setFlag(flag);
      } catch (SshException e) {
         throw new RuntimeSshException(e);
      }
   }

   public void addEntry(int port, String host, String user, String command) {
      try {
         this.target.addEntry(new SshCommand(port, host, user, command));
      } catch (SshException e) {
         throw new RuntimeSshException(e);
      }
   }

   public String getStringValue(String setting) {
      try {
         return this.target.config(setting);
      } catch (SshException e) {
         throw new RuntimeSshException(e);
      }
   }

   /**
    * Same call as getStringValue, but the returned text is discarded.
    */
   public void setOption(String setting) {
      try {
         this.target.config(setting);
      } catch (SshException e) {
         throw new RuntimeSshException(e);
      }
   }

   public void flush() {
      try {
         this.target.flush();
      } catch (SshException e) {
         throw new RuntimeSshException(e);
      }
   }

   /**
    * offset and length are passed through unchecked.
    */
   public void writeBytes(String name, byte[] bytes, int offset, int length) {
      try {
         this.target.writeBytes(name, bytes, offset, length);
      } catch (SshException e) {
         throw new RuntimeSshException(e);
      }
   }

   public void reset() {
      try {
         this.target.resetState();
      } catch (SshException e) {
         throw new RuntimeSshException(e);
      }
   }

   public void release() {
      try {
         this.target.release();
      } catch (SshException e) {
         throw new RuntimeSshException(e);
      }
   }

   @Override
   public void onStatus(String name, int code, String text) {
      if (this.listener != null) {
         this.listener.onStatus(name, code, text);
      }
   }

   @Override
   public void onPrompt(String name, int code, boolean[] answers) {
      if (this.listener != null) {
         this.listener.onPrompt(name, code, answers);
      }
   }

   @Override
   public void onData(String name, byte[] bytes, boolean last) {
      if (this.listener != null) {
         this.listener.onData(name, bytes, last);
      }
   }

   @Override
   public void onError(String name, int code, String text) {
      if (this.listener != null) {
         this.listener.onError(name, code, text);
      }
   }

   @Override
   public void onLog(String name, int level, String text) {
      if (this.listener != null) {
         this.listener.onLog(name, level, text);
      }
   }

   @Override
   public void onMessage(String message) {
      if (this.listener != null) {
         this.listener.onMessage(message);
      }
   }

   @Override
   public void onServerAuthentication(String name, byte[] key, String fingerprint, String type, String host, boolean[] accept) {
      if (this.listener != null) {
         this.listener.onServerAuthentication(name, key, fingerprint, type, host, accept);
      }
   }

   @Override
   public void onInteractivePrompt(String name, String first, String second, int[] counts, String[] prompts, String[] echoes, String[] responses) {
      if (this.listener != null) {
         this.listener.onInteractivePrompt(name, first, second, counts, prompts, echoes, responses);
      }
   }

   @Override
   public void onNotify(String name, String text) {
      if (this.listener != null) {
         this.listener.onNotify(name, text);
      }
   }
}
