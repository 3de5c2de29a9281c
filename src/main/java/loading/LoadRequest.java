package loading;

/**
 * A load request as handed to listeners; no served class matches it, so it declares nothing.
 */
public class LoadRequest {
}
