package com.nativex.common;

/**
 * HTTPServiceManager routes this type through httpGetImage, which follows redirects. There is no
 * body, so it always executes.
 */
public class GetImageRequest extends Request {

	public GetImageRequest(String url) {
		super();
		
		// Set the request url. This step is very important. Please pay attention.
		this.setUrl(url);
		
		this.setRequestType("GetImage");
		this.setHttpAction(HTTP_ACTION.GET);
	}

	@Override
	public Response generateResponse() {
		return new GetImageResponse();
	}

	@Override
	public void generateRequest() {
		
	}

	@Override
	public boolean shouldExecute() {
		return true;
	}
}
