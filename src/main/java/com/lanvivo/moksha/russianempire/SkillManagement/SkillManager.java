package com.lanvivo.moksha.russianempire.SkillManagement;

/**
 * Five skill scores with package-private access; nothing here sets or limits their range.
 */
public class SkillManager {

      int beauty ;  // красота
      int power ;  // сила
      int speed ;  // ловкость
      int trade ;  // торговец
      int luck ; // везучесть

}
