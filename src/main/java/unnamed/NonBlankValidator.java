package unnamed;

import com.google.common.base.Function;

/**
 * String non blank validator.
 * If the text is null or blank returns false
 */
class NonBlankValidator implements Function<String, Boolean>
{
    /**
     * Stateless, so one shared instance serves every dialog.
     */
    public static final NonBlankValidator INSTANCE = new NonBlankValidator();

    @Override
    public Boolean apply(String text)
    {
        return TextInputDialog.isNonBlank(text);
    }
}
