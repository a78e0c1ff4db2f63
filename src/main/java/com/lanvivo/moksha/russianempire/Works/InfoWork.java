/*
 * Common data for every work: an id drawn from a shared counter, its owner, list image, type name,
 * and a temporary flag that subclasses set.
 */
package com.lanvivo.moksha.russianempire.Works;

public abstract class InfoWork {
        public static int counter = 0;
        public int work_id;
        public int owner_id; // контрактодатель
        public int image; // рисунок к работе, отображается в списке работ
        public String className;
        public boolean isTemporary;

        public InfoWork(int owner_id, int image, String className){
            work_id = counter++;
            this.owner_id = owner_id;
            this.image = image;
            this.className = className;
        }

}
