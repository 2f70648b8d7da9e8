/*
 * Translates a nullable level number to a value from Levels through one shared instance; only 0,
 * 6, 12, 15 and 18 are recognised.
 */
package app.normedex;

import app.rules.Levels;

public final class CodeMapper{

    public static final CodeMapper INSTANCE = new CodeMapper();

    private CodeMapper(){}

    // Maps the given level to its resource id, 0 when none matches.
    public final int map(Integer icode){

        int code = 0;

        // Null is checked first because the comparisons below unbox icode; for example 12 yields
        // Levels.level12, while null or 7 yields 0.
        if(icode != null){
            
            if(icode == 0){
                code = Levels.level0;
            }
            else if(icode == 6){
                code = Levels.level6;
            }
            else if(icode == 12){
                code = Levels.level12;
            }
            else if(icode == 15){
                code = Levels.level15;
            }
            else if(icode == 18){
                code = Levels.level18;
            }
        }

        return code;
    }

}
