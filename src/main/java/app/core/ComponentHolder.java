/*
 * Copies options, factory and settings out of a SceneMaps into typed final fields. A wrong type
 * fails with ClassCastException at construction.
 */
package app.core;

import app.scene.SceneMaps;

public final class ComponentHolder {
   public final Options options;
   public final Factory factory;
   public final SettingsRecord settings;

   public ComponentHolder(SceneMaps maps) {
      this.options = (Options) maps.options;
      this.factory = (Factory) maps.factory;
      this.settings = (SettingsRecord) maps.settings;
   }
}
